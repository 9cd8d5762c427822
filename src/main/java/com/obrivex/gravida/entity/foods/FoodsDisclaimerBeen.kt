/*
 * Holds required disclaimer content text, with a title defaulting to a fixed heading.
 */
package com.obrivex.gravida.entity.foods

data class FoodsDisclaimerBeen(
    var content:String,//内容
    var title:String = "免责声明"
)
