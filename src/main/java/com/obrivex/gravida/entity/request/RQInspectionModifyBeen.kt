package com.obrivex.gravida.entity.request

/**
 * 修改检查请求对象
 */
data class RQInspectionModifyBeen(
    var dicId: String = "",
    var asComplete: Boolean? = null,
    var remindTime: String? = null,
    var reportImg: String? = null,
    var content: String? = null
)
