/*
 * Loads paged article lists for a given id and fetches purchase info for a chosen article. Both
 * calls go through the lazily created model, and their results are forwarded to the view through
 * CommonObserver callbacks.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.ArticleBeen
import com.obrivex.gravida.entity.response.ArticleBuyBeen
import com.obrivex.gravida.mvp.contract.SpecialArticleContract
import com.obrivex.gravida.mvp.model.SpecialArticleModelImpl

class SpecialArticlePresenterImpl (view: SpecialArticleContract.View) :
    BasePresenterImpl<SpecialArticleContract.View, SpecialArticleContract.Model>(view), SpecialArticleContract.Presenter {

    override val mModel: SpecialArticleContract.Model by lazy {
        SpecialArticleModelImpl()
    }

    /**
     * 加载文章列表
     */
    fun loadArticles(id: String, page: Int, pageSize: Int) {
        mModel.loadArticles(object :CommonObserver<NetBaseListBeen<ArticleBeen>>(){
            override fun onSuccess(result: NetBaseListBeen<ArticleBeen>) {
                // Only the records list from the paged response is passed on to the view.
                mView.showArticles(result.records)
            }
        },id,page,pageSize)
    }

    /**
     * Requests buy info rather than completing a purchase. Only data.id goes to the model, and the
     * whole article is handed to showBuyInfo along with the result.
     */
    fun purchaseArticle(data: ArticleBeen) {
        mModel.loadArticleBuyInfo(object :CommonObserver<ArticleBuyBeen>(){
            override fun onSuccess(result: ArticleBuyBeen) {
                mView.showBuyInfo(result,data)
            }

        },data.id)
    }
}
