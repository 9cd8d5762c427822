/*
 * Drives the knowledge search screen, pairing each public method with one model call and one view
 * update: suggestions for a typed word, search history, hot words and filtered article results.
 * History loads and saves use HistoryObserver with an empty onFailure, so a failed request leaves
 * the shown history untouched. The other requests go through CommonObserver. The calls share no
 * state here and need no order.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.HistoryBeen
import com.obrivex.gravida.entity.response.SearchRecommendBeen
import com.obrivex.gravida.entity.response.SearchRecommendBeen2
import com.obrivex.gravida.entity.search.SearchArticleBeen
import com.obrivex.gravida.mvp.contract.KnowledgeSearchContract
import com.obrivex.gravida.mvp.model.KnowledgeSearchModelImpl

/**
 * 知识搜索 Presenter 实现类
 */
class KnowledgeSearchPresenterImpl(view: KnowledgeSearchContract.View) :
    BasePresenterImpl<KnowledgeSearchContract.View, KnowledgeSearchContract.Model>(view), KnowledgeSearchContract.Presenter {

    override val mModel: KnowledgeSearchContract.Model by lazy { KnowledgeSearchModelImpl() }

    /**
     * 获取搜索推荐
     */
    fun fetchRecommend(word: String) {
        mModel.fetchSearchRecommendations(object : CommonObserver<List<SearchRecommendBeen2>>() {
            override fun onSuccess(result: List<SearchRecommendBeen2>) {
                // The typed word is passed back with the suggestions so the view can match them to
                // the input that produced them.
                mView.showSearchRecommendations(result, word)
            }
        }, word)
    }

    /**
     * 加载搜索历史
     */
    fun loadHistory() {
        mModel.fetchSearchHistory(object : HistoryObserver<List<HistoryBeen>>() {
            override fun onResult(result: List<HistoryBeen>) {
                mView.showSearchHistory(result)
            }

            override fun onFailure(e: Throwable) {
                // 忽略错误
            }
        })
    }

    /**
     * 提交内容并刷新搜索历史
     */
    fun saveHistory(content: String) {
        // One model call covers saving the keyword and reloading, and its result replaces the
        // shown history just as loadHistory's does.
        mModel.saveKeywordAndLoadHistory(object : HistoryObserver<List<HistoryBeen>>() {
            override fun onResult(result: List<HistoryBeen>) {
                mView.showSearchHistory(result)
            }

            override fun onFailure(e: Throwable) {
                // 忽略错误
            }
        }, content)
    }

    /**
     * 加载热门搜索
     */
    fun loadRecommend() {
        mModel.fetchHotSearchWords(object : CommonObserver<List<SearchRecommendBeen>>() {
            override fun onSuccess(result: List<SearchRecommendBeen>) {
                mView.showHotSearchWords(result)
            }
        })
    }

    /**
     * 搜索资讯文章
     */
    fun searchArticles(params: MutableMap<String, Any>) {
        // The filter map is handed to the model as given; its keys and values are not checked
        // here.
        mModel.searchKnowledgeByFilter(object : CommonObserver<List<SearchArticleBeen>>() {
            override fun onSuccess(result: List<SearchArticleBeen>) {
                mView.showKnowledgeSearchResults(result)
            }
        }, params)
    }
}
