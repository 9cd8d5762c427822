/*
 * Fetches one page of search articles for a type id, rewrites each record's title into highlighted
 * form, and passes the mapped observable with the caller's observer to doNet.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.search.SearchArticleBeen
import com.obrivex.gravida.mvp.contract.KnowledgeMultipleContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class KnowledgeMultipleModelImpl : BaseModelImpl<ApiService>(), KnowledgeMultipleContract.Model {
    override val api by lazy { NetManager.getInstance().createService(ApiService::class.java) }

    override fun searchKnowledgeArticles(observer: Observer<NetBaseEntity<NetBaseListBeen<SearchArticleBeen>>>, geneTypeId: String, page: Int) {
        // Pages hold 20 records. The map step changes titles in place and returns the same
        // response object, so a null result or records list passes through untouched.
        val observable = api.fetchSearchArticles(geneTypeId, page, 20)
            .map {
                it.result?.records?.forEach { been ->
                    been.titleSB = highlightText(been.title, "<em>", "</em>")
                }
                it
            }

        doNet(observer, observable)
    }
}
