/*
 * Backs the search screen with two data sources. Remote calls go through the lazily created
 * ApiService and cover hot words, typed-ahead suggestions and keyword submission. A local history
 * table handles saving and listing past keywords. Remote responses are rebuilt into new
 * NetBaseEntity wrappers that copy resCode and errMsg, hold the screen's own item types, and are
 * handed to doNet with the observer. Database calls skip doNet: they run on the io scheduler and
 * deliver on the Android main thread.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.app.GravidaApp
import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.db.HistoryDBIm
import com.obrivex.gravida.db.SearchHistoryDBManager
import com.obrivex.gravida.entity.request.RQAddNewKeywordsBeen
import com.obrivex.gravida.entity.response.HistoryBeen
import com.obrivex.gravida.entity.response.SearchRecommendBeen
import com.obrivex.gravida.entity.response.SearchRecommendBeen2
import com.obrivex.gravida.mvp.contract.SearchContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchModelImpl : BaseModelImpl<ApiService>(), SearchContract.Model {
    // Search history is read from the "history_all" table. The manager is shared, so the table is
    // set again on each history call.
    private val dbManager : HistoryDBIm
        get() = SearchHistoryDBManager.getInstance(GravidaApp.getAppContext()).setTableName("history_all")
    /**
     * Built on first access and reused by every later call.
     */
    override val api by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }

    override fun loadRecommendations(observer: Observer<NetBaseEntity<List<SearchRecommendBeen>>>) {
        val observable = api.fetchHotWords(1)
                .map {
                    val base = NetBaseEntity<List<SearchRecommendBeen>>()
                    val result = mutableListOf<SearchRecommendBeen>()
                    // A null server result yields an empty list rather than null, so this mapping
                    // always emits a non-null list.
                    it.result?.forEach {
                        result.add(SearchRecommendBeen(it))
                    }
                    base.result = result
                    base.resCode = it.resCode
                    base.errMsg = it.errMsg
                    base
                }
        doNet(observer,observable)
    }
    override fun loadSearchSuggestions(observer: Observer<NetBaseEntity<List<SearchRecommendBeen2>>>, word: String) {
        val observable = api.fetchAssociateWords(word, 1, 1, 10)
                .map {  entity ->
                    val base = NetBaseEntity<List<SearchRecommendBeen2>>()
                    val result = mutableListOf<SearchRecommendBeen2>()
                    // Inside this loop, word is each returned suggestion and shadows the query
                    // parameter of the same name. The raw text goes to word, and the highlightText
                    // output for the <em> and </em> markers goes to wordSb.
                    entity.result?.forEach{word->
                        result.add(SearchRecommendBeen2().apply {
                            this.word = word
                            this.wordSb = highlightText(word, "<em>", "</em>")
                        })
                    }
                    base.result = result
                    base.errMsg = entity.errMsg
                    base.resCode = entity.resCode
                    base
                }
        doNet(observer,observable)
    }
    override fun addKeyword(observer: Observer<NetBaseEntity<Boolean>>, params: RQAddNewKeywordsBeen) {
        // Passed through with no mapping, so the server's Boolean wrapper reaches the observer
        // unchanged.
        doNet(observer,api.addSearchKeywords(params))
    }
    override fun saveKeyword(observer: Observer<String>, content: String) {
        // The insert runs on the io scheduler, and the observer receives the emitted String on the
        // main thread.
        dbManager.saveKeyword(content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
    override fun loadHistory(observer: Observer<List<HistoryBeen>>) {
        // Each stored string becomes one HistoryBeen, in the order the database returns them. Both
        // the query and this mapping run on the io scheduler.
        dbManager.loadHistory()
                .map({strs->
                    val result = mutableListOf<HistoryBeen>()
                    strs.forEach { str->
                        result.add(HistoryBeen(str))
                    }
                    result
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
