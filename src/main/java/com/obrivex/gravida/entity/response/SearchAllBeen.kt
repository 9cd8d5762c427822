/*
 * Groups a list of search results under one search type; the list starts empty.
 */
package com.obrivex.gravida.entity.response

data class SearchAllBeen(
    var searchType: Int = 0,//搜索类型
    var result: MutableList<SearchBeen> = arrayListOf()
)
