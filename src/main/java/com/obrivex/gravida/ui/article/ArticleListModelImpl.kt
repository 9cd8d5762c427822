/*
 * Fetches the article summaries for one type and reduces them to one article per week before they
 * reach the subscribing observer. The response result is keyed by week. The mapping builds a new
 * envelope that carries over the response code and error message with the flattened list.
 */
package com.obrivex.gravida.ui.article

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.PregnancyArticleBeen
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager

import io.reactivex.Observer

class ArticleListModelImpl : BaseModelImpl<ApiService>(), ArticleListContract.Model {

    override val api: ApiService by lazy { NetManager.getInstance().createService(ApiService::class.java) }


    override fun loadPregnancyArticles(observer: Observer<NetBaseEntity<List<PregnancyArticleBeen>>>,typeId: String) {
        subscribe(
            observer,
            api.getSummaryOfType(
                typeId,
                0,
                100
            ).map { netBaseEntity->
                netBaseEntity.result
                val entity = NetBaseEntity<List<PregnancyArticleBeen>>()
                entity.resCode = netBaseEntity.resCode
                entity.errMsg = netBaseEntity.errMsg
                val list = ArrayList<PregnancyArticleBeen>()
                // keep the first article of each week, tagged with its week key
                netBaseEntity.result?.keys?.forEach { key ->
                    netBaseEntity.result?.get(key)?.let {
                        // Weeks with an empty list are skipped, and a null result yields an empty
                        // list. The output order follows the key order of the returned map.
                        if (it.isNotEmpty()) {
                            val been = it[0]
                            // The week key is written onto the fetched article object itself,
                            // which is what the screen later compares against the stored week.
                            been.pregnantWeek = key
                            list.add(been)
                        }
                    }
                }
                entity.result=list
                entity
            }
        )
    }


}
