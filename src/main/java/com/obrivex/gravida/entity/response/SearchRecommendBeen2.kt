/*
 * Holds one search recommendation record, and every property defaults to zero, empty text or null,
 * so it can be built without arguments.
 */
package com.obrivex.gravida.entity.response

import android.text.SpannableString

data class SearchRecommendBeen2(
    var _score: Double = 0.0,
    var id: String = "",
    var logo: String = "",
    var times: Int = 0,
    var type: Int = 0,
    var updatedTime: String = "",
    var word: String = "",
    var wordSb: SpannableString ?= null
)
