/*
 * Presenter for a search screen in which each method asks the lazily created model for one kind of
 * data and passes in an observer that forwards the result to the view. The suggestion, hot-word
 * and keyword calls use CommonObserver subclasses, which only override onSuccess. History loading
 * and keyword saving use raw Observer objects that log every event and hand their subscription to
 * addDisposable.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.request.RQAddNewKeywordsBeen
import com.obrivex.gravida.entity.response.HistoryBeen
import com.obrivex.gravida.entity.response.SearchRecommendBeen
import com.obrivex.gravida.entity.response.SearchRecommendBeen2
import com.obrivex.gravida.mvp.contract.SearchContract
import com.obrivex.gravida.mvp.model.SearchModelImpl
import com.obrivex.gravida.utils.LogUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SearchPresenterImpl(view: SearchContract.View) :
    BasePresenterImpl<SearchContract.View, SearchContract.Model>(view), SearchContract.Presenter {

    /**
     * Built on first access, so creating the presenter does not create SearchModelImpl, and every
     * method below shares that one instance.
     */
    override val mModel: SearchContract.Model by lazy {
        SearchModelImpl()
    }

    fun loadSuggestions(word: String) {
        mModel.loadSearchSuggestions(object : CommonObserver<List<SearchRecommendBeen2>>() {
            override fun onSuccess(result: List<SearchRecommendBeen2>) {
                // The queried word is passed back to the view together with the suggestions that
                // were requested for it.
                mView.showSuggestions(result,word)
            }

        }, word)
    }

    fun loadHistory() {
        mModel.loadHistory(object : Observer<List<HistoryBeen>> {
            override fun onComplete() {
                LogUtils.d("onComplete1->", "SearchPresenterImpl")
            }

            override fun onSubscribe(d: Disposable) {
                LogUtils.d("onSubscribe1->", "SearchPresenterImpl")
                // Hands the subscription to the base presenter's addDisposable so that this
                // presenter keeps a reference to it.
                addDisposable(d)
            }

            override fun onNext(t: List<HistoryBeen>) {
                LogUtils.d("onNext1->" + t, "SearchPresenterImpl")
                // Each emitted list goes straight to the view; onError only logs, so the view is
                // not told when history fails to load.
                mView.showHistory(t)
            }

            override fun onError(e: Throwable) {
                LogUtils.d("onError1->" + e.message, "SearchPresenterImpl")
            }
        })
    }

    fun submitSearch(content: String) {
        mModel.saveKeyword(object : Observer<String> {
            override fun onComplete() {
                LogUtils.d("onComplete2->", "SearchPresenterImpl")
            }

            override fun onSubscribe(d: Disposable) {
                LogUtils.d("onSubscribe2->", "SearchPresenterImpl")
                addDisposable(d)
            }

            override fun onNext(t: String) {
                // The string emitted after saving is only logged, and nothing here reaches the
                // view.
                LogUtils.d("onNext->$t", "SearchPresenterImpl")
            }

            override fun onError(e: Throwable) {
                LogUtils.d("onError2->" + e.message, "SearchPresenterImpl")
            }
        }, content)
    }

    fun loadHotWords() {
        mModel.loadRecommendations(object :CommonObserver<List<SearchRecommendBeen>>(){
            override fun onSuccess(result: List<SearchRecommendBeen>) {
                mView.showRecommendations(result)
            }

        })
    }

    fun addKeywords(params: RQAddNewKeywordsBeen) {
        mModel.addKeyword(object :CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {

            }
        },params)
    }
}
