/*
 * Holds an empty-by-default description with nullable attachment and contact fields.
 */
package com.obrivex.gravida.entity.request

data class RQSuggestBeen(
    var description: String = "",  // 描述
    var attachment: String? = null, // 附件
    var contact: String? = null, // 联系方式
)
