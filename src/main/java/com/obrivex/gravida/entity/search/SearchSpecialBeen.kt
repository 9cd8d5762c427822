/*
 * Holds one search result record as a mutable data class whose properties all have defaults, so an
 * instance can be built with no arguments.
 */
package com.obrivex.gravida.entity.search

import android.text.SpannableString
import com.obrivex.gravida.entity.response.StrLabelBeen

/**
 * Each instance gets its own empty labelDataList, and the styled-text field specialNameSB starts
 * as null.
 */
data class SearchSpecialBeen (
    var _score: Double = 0.0,
    var articleNum: Int = 0,
    var backImage: String = "",
    var cover: String = "",
    var id: String = "",
    var illIds: String = "",
    var illName: String = "",
    var price: Int = 0,
    var specialIntroduction: String = "",
    var specialName: String = "",
    var stage: Int = 0,
    var updatedTime: String = "",
    var weight: Int = 0,
    var labelDataList: MutableList<StrLabelBeen> = mutableListOf(),
    var specialNameSB: SpannableString? = null
)
