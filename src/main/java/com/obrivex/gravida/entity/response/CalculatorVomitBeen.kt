package com.obrivex.gravida.entity.response

import com.obrivex.gravida.base.baseentity.ParentListBeen

// 孕吐指数
data class CalculatorVomitBeen(var name: String = "",
                               var score: Int = 0,
                               var type: Int = 0) : ParentListBeen()
