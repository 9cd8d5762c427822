package com.obrivex.gravida.entity.request

import android.os.Build

/**
description:心跳RQBean
 */

data class RQHeartBeen(
    var vc: String? = null,
    var vn: String? = null,
    var sv: String? = "Android${Build.VERSION.RELEASE}",//系统版本
    var db: String? = Build.BRAND,//系统品牌
    var dm: String? = Build.MODEL,//系统型号
    var dt: Int = 1,
    var pi: String? = null,
)
