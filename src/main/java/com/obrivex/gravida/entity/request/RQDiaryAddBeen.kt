/*
 * Request body for adding a diary entry; the nullable fields can be left unset.
 */
package com.obrivex.gravida.entity.request

data class RQDiaryAddBeen(
    var content: String = "",
    var img: String = "",
    var asBigEvent: Boolean? = null,
    var label: String? = null
)
