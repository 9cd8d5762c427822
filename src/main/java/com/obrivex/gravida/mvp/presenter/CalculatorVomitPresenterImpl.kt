/*
 * Loads the vomit records for their screen: the model emits lists into an RxJava Observer, which
 * logs each event and hands every list to the view.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.CalculatorVomitBeen
import com.obrivex.gravida.mvp.contract.CalculatorVomitContract
import com.obrivex.gravida.mvp.model.CalculatorVomitModelImpl
import com.obrivex.gravida.utils.LogUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CalculatorVomitPresenterImpl(view: CalculatorVomitContract.View) : BasePresenterImpl<CalculatorVomitContract.View, CalculatorVomitContract.Model>(view), CalculatorVomitContract.Presenter {

    /**
     * Built on the first read of mModel, not at construction.
     */
    override val mModel: CalculatorVomitContract.Model by lazy { CalculatorVomitModelImpl() }

    fun loadVomitRecords() {
        mModel.fetchVomitRecords(object : Observer<List<CalculatorVomitBeen>> {

            // The handle is passed to the base presenter before any item arrives.
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(t: List<CalculatorVomitBeen>) {
                LogUtils.d("onNext", "CalculatorVomitPresenterImpl")
                mView.showVomitRecords(t)
            }

            override fun onError(e: Throwable) {
                // Errors are only logged with their message. The view gets no call, so it keeps
                // showing whatever it had before.
                LogUtils.d("onError->${e.message}", "CalculatorVomitPresenterImpl")
            }

            override fun onComplete() {

            }
        })
    }
}
