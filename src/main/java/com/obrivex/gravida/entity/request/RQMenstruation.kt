package com.obrivex.gravida.entity.request

/**
description:月经记录rq记录
 */

data class RQMenstruation(
    var firstTime: String = "",
    var secondTime: String = "",
    var type: Int = 0
)
