/*
 * Turns a response holding plain strings into one holding a SearchRecommendBeen per string, in the
 * same order, keeping resCode and errMsg. As an RxJava Function it can be passed to map.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.entity.response.SearchRecommendBeen
import io.reactivex.functions.Function

class HotWordsMapper : Function<NetBaseEntity<List<String>>, NetBaseEntity<List<SearchRecommendBeen>>> {
    override fun apply(t: NetBaseEntity<List<String>>): NetBaseEntity<List<SearchRecommendBeen>> {
        val nbe = NetBaseEntity<List<SearchRecommendBeen>>()
        val lst = ArrayList<SearchRecommendBeen>()
        // A null result gives an empty list instead of null.
        t.result?.forEach {
            lst.add(SearchRecommendBeen(it))
        }
        nbe.result = lst
        nbe.resCode = t.resCode
        nbe.errMsg = t.errMsg

        return nbe
    }
}
