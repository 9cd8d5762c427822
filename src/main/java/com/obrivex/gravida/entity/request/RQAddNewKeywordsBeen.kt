/*
 * Holds a search keyword and turns it into a request parameter map.
 */
package com.obrivex.gravida.entity.request

data class RQAddNewKeywordsBeen(
    var word: String = "",
    var type: Int = 2
) {

    /**
     * 将word转换成Map
     */
    fun getMap(): Map<String, Any> {
        // LinkedHashMap keeps the keys in insertion order.
        val map = LinkedHashMap<String, Any>()
        map["keyWords"] = word
        map["current"] = 1
        map["size"] = 20
        map["searchType"] = 3
        return map
    }
}
