package com.obrivex.gravida.entity.foods

/**
 * Every field has a default, so it can be built with no arguments; can and color start at 0.
 */
data class FoodsContentBeen(
    var title:String = "",//label
    var can:Int = 0,//状态
    var canTips:String = "",//美今不能
    var color:Int = 0,//颜色
    var tips:String = ""//建议
)
