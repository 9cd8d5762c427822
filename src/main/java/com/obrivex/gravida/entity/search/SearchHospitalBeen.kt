/*
 * Holds one hospital search result: a double score, string fields that default to empty, and two
 * nullable SpannableString fields, nameSB and addressSB, left null until set.
 */
package com.obrivex.gravida.entity.search

import android.text.SpannableString

/**
 * Every property is a var with a default, so an instance can be built without arguments and filled
 * in later; data-class equality covers every property, including both spannables.
 */
data class SearchHospitalBeen (
     var _score : Double                     = 0.0,
     var address: String                    = "" ,
     var city    : String                    = "" ,
     var id      : String                    = "" ,
     var logo    : String                    = "" ,
     var name    : String                    = "" ,
     var province: String                    = "" ,
     var rank    : String                    = "" ,
     var tag     : String                    = "" ,
     var tagExtra: String                    = "" ,
     var updatedTime: String                 = "" ,
     var nameSB: SpannableString? = null,
     var addressSB: SpannableString? = null
)
