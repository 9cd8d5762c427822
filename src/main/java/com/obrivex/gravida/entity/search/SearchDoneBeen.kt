/*
 * Mutable search record whose properties all have defaults, so it can be created empty and filled
 * in field by field.
 */
package com.obrivex.gravida.entity.search

data class SearchDoneBeen(
        var _score: Double = 0.0,
        var aliasName: String = "",
        var catalogName: String = "",
        var feedCan: Int = 0,
        var gravidaCan: Int = 0,
        var id: String = "",
        var monthCan: Int = 0,
        var name: String = "",
        var picUrl: String = "",
        var puerperaCan: Int = 0,
        var updatedTime: String = "",
        var nameSB: CharSequence? = null
)
