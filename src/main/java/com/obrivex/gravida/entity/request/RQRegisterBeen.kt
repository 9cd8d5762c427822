package com.obrivex.gravida.entity.request

/**
description:注册rq bean
 */

data class RQRegisterBeen(
    var activeCode: String = "",
    var telNo: String = "",
    var verifyCode: String = "",
    var hosId:String?=null,
    var hosName:String?=null,
    var appVersion: String = "2",
)
