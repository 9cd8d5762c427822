package com.obrivex.gravida.entity.request

/**
description:房事记录rq bean
 */

data class RQMakeLoveBeen(
    var recordDate:String = "",
    var status:String=""
)
