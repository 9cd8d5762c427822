/*
 * Presents the pregnant home page by sending three model loads to the view: home content by date,
 * calendar entries by date, and a purchase record for one article. Each load hands the model an
 * observer whose onSuccess passes the result to the view. The home-page observer overrides the
 * shared callbacks, so it controls loading and refresh-finished signals itself. It also registers
 * its subscription with both presenter and view.
 */
package com.obrivex.gravida.ui.activity.home.pregnant

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.ArticleBuyBeen
import com.obrivex.gravida.entity.response.CalendarBeen
import com.obrivex.gravida.ui.activity.home.pregnant.entity.PregnantBeen.GeneralizeBeen
import com.obrivex.gravida.ui.activity.home.pregnant.entity.PregnantBeen.PregnantHomeIm
import com.obrivex.gravida.utils.LogUtils

import io.reactivex.disposables.Disposable

class PregnantHomePagePresenterImpl(view: PregnantHomePageContract.View):
        BasePresenterImpl<PregnantHomePageContract.View,
                PregnantHomePageContract.Model>(view),PregnantHomePageContract.Presenter{
    /**
     * Created lazily, so the model is only built on the first load call.
     */
    override val mModel: PregnantHomePageContract.Model by lazy {
        PregnantHomePageModelImpl()
    }

    /**
     * The date goes to the model unchanged; each call starts one request with a fresh observer.
     */
    fun loadPregnantHome(date: Long) {
        mModel.loadPregnantHome(object : CommonObserver<List<PregnantHomeIm>>() {
            override fun onSuccess(result: List<PregnantHomeIm>) {
                mView.showPregnantHome((result))
            }

            // Overrides the shared success handling; a null result on a success code only hides
            // loading instead of reaching onSuccess.
            override fun onNext(t: NetBaseEntity<List<PregnantHomeIm>>) {
                LogUtils.d("resCode->${t.resCode}", "BasePresenterImpl")
                // Exceptions thrown by the view inside onSuccess or showError are caught below and
                // only logged, so they never reach onError.
                try {
                    // "0x200" marks a successful response
                    when (t.resCode) {
                        "0x200" -> {
                            // The result is read twice; the second read relies on it still being
                            // non-null after this check.
                            if (t.result == null) {
                                mView.hideLoading()
                            } else {
                                onSuccess(t.result!!)
                            }
                        }
                        else -> mView.showError(t.resCode, t.errMsg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtils.d("异常->${e.printStackTrace()}", "BasePresenterImpl")
                }
                LogUtils.d("onNext:$t", "PregnantHomePagePresenterImpl")
            }

            // Runs after every normal completion, so loading is hidden and the refresh finished even
            // after a successful load; onError also hides loading and finishes the refresh.
            override fun onComplete() {
                mView.hideLoading()
                mView.onRefreshComplete()
                LogUtils.d("onComplete", "PregnantHomePagePresenterImpl")
            }

            override fun onError(e: Throwable) {
                LogUtils.d("onError->${e.message}", "BasePresenterImpl")
                mView.hideLoading()
                mView.onRefreshComplete()
                LogUtils.d("onError:${e.message}", "PregnantHomePagePresenterImpl")
            }

            // Adding the subscription to both presenter and view lets clearing either collection
            // cancel this request.
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
                mView.addDisposable(d)
                LogUtils.d("onSubscribe", "PregnantHomePagePresenterImpl")
            }

        }, date)

    }

    /**
     * The request itself does not use refresh; it is only passed back to showCalendar with the
     * result.
     */
    fun loadCalendar(date: Long, refresh: Boolean) {
        mModel.loadCalendar(object :CommonObserver<MutableList<CalendarBeen>>(){
            override fun onSuccess(result: MutableList<CalendarBeen>) {
                mView.showCalendar(result,refresh)
            }

        },date)
    }

    /**
     * The observer holds on to data and returns it to the view with the fetched record; only
     * articleId goes to the model.
     */
    fun loadArticleBuy(data: GeneralizeBeen) {
        mModel.loadArticleBuy(object :CommonObserver<ArticleBuyBeen>(){
            override fun onSuccess(result: ArticleBuyBeen) {
                mView.showArticleAndGeneralize(result,data)
            }

        },data.articleId)
    }
}
