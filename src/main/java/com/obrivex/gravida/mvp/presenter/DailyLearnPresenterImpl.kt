/*
 * Supplies the daily-learning screen with two kinds of date-keyed data: topic strings and a page
 * of articles. Both requests hand the model a CommonObserver and forward only successful results
 * to the view.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.ArticleBeen
import com.obrivex.gravida.mvp.contract.DailyLearnContract
import com.obrivex.gravida.mvp.model.DailyLearnModelImpl

class DailyLearnPresenterImpl(view: DailyLearnContract.View) : BasePresenterImpl<DailyLearnContract.View, DailyLearnContract.Model>(view), DailyLearnContract.Presenter {

    override val mModel: DailyLearnContract.Model by lazy { DailyLearnModelImpl() }

    /**
     * The observer comes first and localDate second, and the topic list reaches the view
     * unchanged.
     */
    override fun loadLearnByDate(localDate: String) {

        mModel.fetchDailyTopics(object : CommonObserver<List<String>>() {
            override fun onSuccess(result: List<String>) {
                mView.showDailyTopics(result)
            }
        }, localDate)
    }

    /**
     * showLoading runs before the request starts. date, page and pagelimit pass to the model as
     * given.
     */
    override fun loadArticles(date: String, page: Int, pagelimit: Int) {
        mView.showLoading()
        mModel.fetchDailyArticles(object : CommonObserver<NetBaseListBeen<ArticleBeen>>() {
            override fun onSuccess(result: NetBaseListBeen<ArticleBeen>) {
                // Only the records field of the paged wrapper is shown, and the wrapper's other
                // fields are dropped here.
                mView.showDailyArticles(result.records)
            }
        }, date, page, pagelimit)

    }
}
