/*
 * Holds one article search result with score, types, text fields, labels and an optional styled
 * title.
 */
package com.obrivex.gravida.entity.search

import android.text.SpannableString

import com.obrivex.gravida.entity.response.StrLabelBeen

/**
 * All fields have defaults, so titleSB starts null until assigned.
 */
data class SearchArticleBeen(
    var _score: Double = 0.0,
    var contentType: Int = 0,
    var cover: String = "",
    var id: String = "",
    var keywords: String = "",
    var label: String = "",
    var remark: String = "",
    var title: String = "",
    var updatedTime: String = "",
    var articleType: Int = 0,
    var labelDataList: MutableList<StrLabelBeen> = arrayListOf(),
    var titleSB: SpannableString? = null,
)
