/*
 * Holds a model name and integer type, defaulting to empty and zero.
 */
package com.obrivex.gravida.entity.search

data class SearchHeadBeen(
    var modelName: String = "",
    var modelType:Int = 0
)
