/*
 * Backs the knowledge search screen with four data sources: a filtered content search, keyword
 * suggestions, hot words and a local keyword history kept through SearchHistoryDBManager. The
 * filtered search parses its raw JSON body by hand into article beans. Suggestions and hot words
 * are reshaped into display beans. Network calls are built on the lazy api and handed with the
 * observer to doNet. History calls schedule their own work on the io thread and deliver on the
 * main thread. Article titles and suggested words are passed through highlightText with the <em>
 * and </em> markers.
 */
package com.obrivex.gravida.mvp.model

import com.google.gson.Gson
import com.obrivex.gravida.app.GravidaApp
import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.db.SearchHistoryDBManager
import com.obrivex.gravida.entity.response.HistoryBeen
import com.obrivex.gravida.entity.response.SearchRecommendBeen
import com.obrivex.gravida.entity.response.SearchRecommendBeen2
import com.obrivex.gravida.entity.search.SearchArticleBeen
import com.obrivex.gravida.mvp.contract.KnowledgeSearchContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import org.json.JSONTokener

class KnowledgeSearchModelImpl : BaseModelImpl<ApiService>(), KnowledgeSearchContract.Model {
    override val api by lazy { NetManager.getInstance().createService(ApiService::class.java) }

    /**
     * Search keywords for this screen are stored under the history_knowledge table name. The
     * manager is shared, so the table is set again on each use.
     */
    private val dbManager
        get() = SearchHistoryDBManager.getInstance(GravidaApp.getAppContext())
            .setTableName("history_knowledge")

    override fun searchKnowledgeByFilter(observer: Observer<NetBaseEntity<List<SearchArticleBeen>>>, params: Map<String, Any?>) {
        // The body is parsed by hand because only articles nested under result.result[i].records
        // with modelType 2 are wanted. For example, groups {modelType 1, records [a]} and
        // {modelType 2, records [b, c]} produce the list [b, c].
        val observable = api.searchContent(params)
            .map {
                val dataEntity = NetBaseEntity<List<SearchArticleBeen>>()
                val responseString = it.string()

                val jsonTokener = JSONTokener(responseString)
                // A top-level value that is not a JSON object makes this cast throw inside map, so
                // the observable ends with an error instead of emitting.
                val rootJsonObject = jsonTokener.nextValue() as JSONObject

                // resCode and errMsg are copied only when their keys are present; absent keys
                // leave those fields unassigned by this code.
                if (rootJsonObject.has("resCode")) {
                    dataEntity.resCode = rootJsonObject.getString("resCode")
                }

                if (rootJsonObject.has("errMsg")) {
                    dataEntity.errMsg = rootJsonObject.getString("errMsg")
                }

                if (rootJsonObject.has("result")) {
                    val knowledgeArticlesList = mutableListOf<SearchArticleBeen>()
                    val resultJsonObject = rootJsonObject.getJSONObject("result")

                    if (resultJsonObject.has("result")) {
                        val resultJsonArray = resultJsonObject.getJSONArray("result")

                        for (index in 0 until resultJsonArray.length()) {
                            val arrayJsonObject = resultJsonArray.getJSONObject(index)
                            if (arrayJsonObject.has("records")) {
                                val recordsJsonArray = arrayJsonObject.getJSONArray("records")

                                // modelType is read only for non-empty record arrays, so an empty
                                // group that lacks modelType does not make getInt throw.
                                if (recordsJsonArray.length() != 0) {
                                    val modelType = arrayJsonObject.getInt("modelType")

                                    // only records of model type 2 are taken
                                    if (modelType == 2) {
                                        for (indexRecord in 0 until recordsJsonArray.length()) {
                                            // getString returns each record object's JSON text,
                                            // which Gson then maps onto SearchArticleBeen.
                                            val jsonStr = recordsJsonArray.getString(indexRecord)
                                            val knowledgeArticle = Gson().fromJson(jsonStr, SearchArticleBeen::class.java)
                                            knowledgeArticle.titleSB = highlightText(knowledgeArticle.title, "<em>", "</em>")

                                            knowledgeArticlesList.add(knowledgeArticle)
                                        }
                                    }

                                }
                            }
                        }
                    }

                    // When the top-level result key exists, the list is set even if no group
                    // matched, giving an empty list. Without that key, result is not assigned at
                    // all.
                    dataEntity.result = knowledgeArticlesList
                }

                dataEntity
            }

        doNet(observer, observable)
    }

    override fun saveKeywordAndLoadHistory(observer: Observer<List<HistoryBeen>>, content: String) {
        // flatMap makes loadHistory run only after saveKeyword emits, so the history is read after
        // the save. Each access of dbManager sets the table name again.
        dbManager.saveKeyword(content)
            .flatMap {
                dbManager.loadHistory()
                    .map { strList ->
                        val results = mutableListOf<HistoryBeen>()
                        strList.forEach { str ->
                            results.add(HistoryBeen(str))
                        }

                        results
                    }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun fetchSearchHistory(observer: Observer<List<HistoryBeen>>) {

        // Each stored string becomes one HistoryBeen, in the order loadHistory emits them.
        dbManager.loadHistory()
            .map { strList ->
                val results = mutableListOf<HistoryBeen>()
                strList.forEach { str ->
                    results.add(HistoryBeen(str))
                }

                results
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun fetchSearchRecommendations(observer: Observer<NetBaseEntity<List<SearchRecommendBeen2>>>, word: String) {
        // A fresh entity is built and resCode and errMsg are copied across. A null result yields
        // an empty list rather than null.
        val observable = api.fetchAssociateWords(word, 1, 1, 10)
            .map {
                val realResult = NetBaseEntity<List<SearchRecommendBeen2>>()

                val beenList = mutableListOf<SearchRecommendBeen2>()
                it.result?.forEach { str ->
                    val item = SearchRecommendBeen2()
                    item.word = str
                    // word keeps the plain text, while wordSb holds the marked-up form from
                    // highlightText.
                    item.wordSb = highlightText(str, "<em>", "</em>")

                    beenList.add(item)
                }

                realResult.result = beenList
                realResult.errMsg = it.errMsg
                realResult.resCode = it.resCode

                realResult
            }

        doNet(observer, observable)
    }

    override fun fetchHotSearchWords(observer: Observer<NetBaseEntity<List<SearchRecommendBeen>>>) {
        // Hot words are wrapped without highlighting. As with suggestions, a null result becomes
        // an empty list.
        val observable = api.fetchHotWords(1)
            .map {
                val realResult = NetBaseEntity<List<SearchRecommendBeen>>()

                val resultList = mutableListOf<SearchRecommendBeen>()
                it.result?.forEach { str ->
                    resultList.add(SearchRecommendBeen(str))
                }

                realResult.result = resultList
                realResult.resCode = it.resCode
                realResult.errMsg = it.errMsg

                realResult
            }

        doNet(observer, observable)
    }
}
