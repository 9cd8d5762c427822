/*
 * Drives the home screen, where each public method starts one model request and, on success,
 * forwards the result to a matching view method. Calendar loads skip repeats through lastDate.
 * Extra user info is written to shared preferences instead of the view. Purchase info is returned
 * together with the article it was asked for.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.request.RQMakeLoveBeen
import com.obrivex.gravida.entity.response.ArticleBeen
import com.obrivex.gravida.entity.response.ArticleBuyBeen
import com.obrivex.gravida.entity.response.DateAllBeen
import com.obrivex.gravida.entity.response.UserExtraInfoBeen
import com.obrivex.gravida.mvp.contract.HomeContract
import com.obrivex.gravida.mvp.model.HomeModelImpl
import com.obrivex.gravida.utils.SharedPrefUtil

class HomePresenterImpl(view: HomeContract.View)
    : BasePresenterImpl<HomeContract.View, HomeContract.Model>(view), HomeContract.Presenter {
    override val mModel: HomeContract.Model by lazy { HomeModelImpl() }

    /**
     * Date string of the most recent calendar request, compared on each loadDateInfo call to drop
     * a repeat.
     */
    private var lastDate: String = ""

    // 获取日历数据
    override fun loadDateInfo(localDate: String) {
        // lastDate is set before the response arrives. Calling with date A, then A again, sends
        // one request even if the first has not returned, while A then B then A sends three.
        if (lastDate == localDate) return
        lastDate = localDate
        mModel.fetchDateAll(object : CommonObserver<DateAllBeen>() {
            override fun onSuccess(result: DateAllBeen) {
                mView.showDateAll(result)
            }
        }, localDate)
    }

    // 初始化默认经期
    override fun loadUserExtraInfo() {
        mModel.fetchUserExtraInfo(object : CommonObserver<UserExtraInfoBeen>() {
            override fun onSuccess(result: UserExtraInfoBeen) {
                val mensesCycle: Int = result.mensesCycle
                // Both values go to the same preferences file under separate keys, and the view is
                // not told.
                SharedPrefUtil.open("GRAVIDA").putInt("mensesCycle", mensesCycle)

                val mensesDuration: Int = result.mensesDuration
                SharedPrefUtil.open("GRAVIDA").putInt("mensesDuration", mensesDuration)
            }
        })
    }

    // 提交叶酸记录
    override fun submitFolicAcid(params: RQMakeLoveBeen) {
        mModel.submitFolicAcidRecord(object : CommonObserver<Boolean>() {
            override fun onSuccess(result: Boolean) {
                mView.showFolicAcidResult(result)
            }
        }, params)
    }

    // 孕期blog  根据日期查询
    override fun loadArticlesByDate(date: String, page: Int, pageSize: Int) {
        mModel.searchHomeArticles(object : CommonObserver<NetBaseListBeen<ArticleBeen>>() {
            override fun onSuccess(result: NetBaseListBeen<ArticleBeen>) {
                mView.showHomeArticles(result.records)
            }
        }, date, page, pageSize)
    }

    // 推荐文章
    override fun loadArticles(page: Int, pageSize: Int) {
        mModel.fetchHomeArticles(object : CommonObserver<NetBaseListBeen<ArticleBeen>>() {
            override fun onSuccess(result: NetBaseListBeen<ArticleBeen>) {
                mView.showRecommendArticles(result.records)
            }
        }, page, pageSize)
    }

    override fun buyArticle(data: ArticleBeen) {
        mModel.fetchArticleBuyInfo(object : CommonObserver<ArticleBuyBeen>() {
            override fun onSuccess(result: ArticleBuyBeen) {
                // data is captured by the observer, so the view gets the buy info paired with the
                // article it was requested for.
                mView.showArticleBuyInfo(result, data)
            }
        }, data.id)
    }
}
