/*
 * Turns package-detail screen actions into model requests and hands each successful result to the
 * matching view method. Each method builds an anonymous CommonObserver whose onSuccess calls the
 * view, and the model carries out the request. checkBuyStatus and checkFavoriteStatus call
 * view.showLoading before their request, while the other methods do not.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.ArticleBeen
import com.obrivex.gravida.entity.response.ArticleBuyBeen
import com.obrivex.gravida.entity.response.SeniorPackageBeen
import com.obrivex.gravida.mvp.contract.SpecialDetailsContract
import com.obrivex.gravida.mvp.model.SpecialDetailsModelImpl

class SpecialDetailsPresenterImpl(view: SpecialDetailsContract.View) :
        BasePresenterImpl<SpecialDetailsContract.View, SpecialDetailsContract.Model>(view),
        SpecialDetailsContract.Presenter {

    /**
     * Created on first access and reused by every later call.
     */
    override val mModel: SpecialDetailsContract.Model by lazy { SpecialDetailsModelImpl() }

    fun loadPackageDetail(id: String) {
        mModel.loadPackageDetails(object : CommonObserver<SeniorPackageBeen>() {
            override fun onSuccess(result: SeniorPackageBeen) {
                view.showPackageDetails(result)
            }
        }, id)
    }

    /**
     * Only the records list of the paged response reaches the view; page and size go to the model
     * unchanged.
     */
    fun loadArticles(id: String, page: Int, size: Int) {
        mModel.loadArticles(object : CommonObserver<NetBaseListBeen<ArticleBeen>>() {
            override fun onSuccess(result: NetBaseListBeen<ArticleBeen>) {
                view.showArticles(result.records)
            }
        }, id, page, size)
    }

    fun checkBuyStatus(params: List<String>) {
        view.showLoading()
        mModel.buyPackages(object : CommonObserver<Boolean>() {
            override fun onSuccess(r: Boolean) {
                view.showBuyResult(r)
            }
        }, params)
    }

    fun checkFavoriteStatus(params: List<String>) {
        view.showLoading()
        mModel.cancelPackages(object : CommonObserver<Boolean>() {
            override fun onSuccess(r: Boolean) {
                view.showCancelResult(r)
            }
        }, params)
    }

    /**
     * The ArticleBeen passed in is handed back to the view together with the fetched
     * ArticleBuyBeen, so the view has both the article and its buy info; only data.id is sent to
     * the model.
     */
    fun buyArticle(data: ArticleBeen) {
        mModel.loadArticleBuyInfo(object : CommonObserver<ArticleBuyBeen>() {
            override fun onSuccess(result: ArticleBuyBeen) {
                view.showBuyInfo(result, data)
            }
        }, data.id)
    }
}
