/*
 * Handles search in two steps. One method runs a search with a free-form parameter map and shows
 * the untyped result list. The other fetches purchase details for a chosen search article and
 * returns them to the view together with that article. Both go through CommonObserver and forward
 * only successful results.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.ArticleBuyBeen
import com.obrivex.gravida.entity.search.SearchArticleBeen
import com.obrivex.gravida.mvp.contract.SearchDataContract
import com.obrivex.gravida.mvp.model.SearchDataModelImpl

class SearchDataPresenterImpl(view: SearchDataContract.View) :
    BasePresenterImpl<SearchDataContract.View, SearchDataContract.Model>(view),
    SearchDataContract.Presenter {

    override val mModel: SearchDataContract.Model by lazy {
        SearchDataModelImpl()
    }

    fun loadArticleDetail(data: SearchArticleBeen) {
        mModel.loadArticleBuy(object : CommonObserver<ArticleBuyBeen>(){
            override fun onSuccess(t: ArticleBuyBeen) {
               mView.showArticleDetail(t,data)
            }

        },data.id)
    }

    fun searchData(params: Map<String, Any?>,loadMore: Boolean) {
        // The loading indicator is shown only for load-more requests, so a fresh search starts
        // without it.
        if(loadMore)mView.showLoading()

        mModel.searchData(object : CommonObserver<List<Any>>(){
            override fun onSuccess(t: List<Any>) {
                mView.showSearchResults(t)
            }

        },params)
    }
}
