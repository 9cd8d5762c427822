/*
 * Connects the article list screen to its model: loadArticles hands the model an observer whose
 * successful result goes straight to the view's showArticles.
 */
package com.obrivex.gravida.ui.article

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.ArticleBuyBeen
import com.obrivex.gravida.entity.response.PregnancyArticleBeen

class ArticleListPresenterImpl(view: ArticleListContract.View) :
    BasePresenterImpl<ArticleListContract.View, ArticleListContract.Model>(view),
    ArticleListContract.Presenter {
    override val mModel: ArticleListContract.Model by lazy { ArticleListModelImpl() }

    fun loadArticles(typeId: String) {
        mModel.loadPregnancyArticles(object : CommonObserver<List<PregnancyArticleBeen>>() {
            override fun onSuccess(result: List<PregnancyArticleBeen>) {
                mView.showArticles(result)
            }
        },typeId)
    }

    /**
     * Declared inner so it can reach the outer presenter's mView. It forwards a successful
     * ArticleBuyBeen result to showArticleBuy.
     */
    inner class PBuyJudge : CommonObserver<ArticleBuyBeen>() {
        override fun onSuccess(result: ArticleBuyBeen) {
            mView.showArticleBuy(result)
        }
    }

}
