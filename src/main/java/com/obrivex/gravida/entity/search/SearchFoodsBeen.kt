/*
 * Mutable search record with a default on every property; the generated equals and hashCode
 * compare all fields, including _score and nameSB.
 */
package com.obrivex.gravida.entity.search

data class SearchFoodsBeen(
        var _score: Double = 0.0,
        var aliasName: String = "",
        var babyCan: Int = 0,
        var catalogName: String = "",
        var effect: String = "",
        var feedCan: Int = 0,
        var gravidaCan: Int = 0,
        var id: String = "",
        var name: String = "",
        var picUrl: String = "",
        var puerperaCan: Int = 0,
        var updatedTime: String = "",
        var nameSB: CharSequence? = null
)
