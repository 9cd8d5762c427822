/*
 * Describes one search hit with location, tag and score fields; records holds nested hits of the
 * same type, so an entry carrying modelType and modelName can group its child hits.
 */
package com.obrivex.gravida.entity.response

data class SearchBeen(
    var _score: Double = 0.0,
    var address: String = "",
    var city: String = "",
    var id: String = "",
    var logo: String = "",
    var name: String = "",
    var province: String = "",//	省
    var rank: String = "",
    var tag: String = "",
    var tagExtra: String = "",
    var updatedTime: String = "",//	提交时间
    var records: MutableList<SearchBeen> = arrayListOf(),
    var modelType: Int = 0,//模块类型
    var modelName: String = ""//模块名称
)
