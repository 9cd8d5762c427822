/*
 * Sends three measurements to the model and shows the styled text it returns. calculateHeight
 * subscribes an inline Observer that registers its subscription through addDisposable and passes
 * each emitted SpannableStringBuilder to mView.showHeight.
 */
package com.obrivex.gravida.mvp.presenter

import android.text.SpannableStringBuilder
import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.mvp.contract.CalculatorHeightContract
import com.obrivex.gravida.mvp.model.CalculatorHeightModelImpl
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 描述　: 胎儿身长bpd计算
 */
class CalculatorHeightPresenterImpl (view: CalculatorHeightContract.View) :
    BasePresenterImpl<CalculatorHeightContract.View, CalculatorHeightContract.Model>(view),
    CalculatorHeightContract.Presenter {

    override val mModel: CalculatorHeightContract.Model by lazy { CalculatorHeightModelImpl() }

    /**
     * 计算胎儿身长并显示结果
     */
    fun  calculateHeight(BPD: Float, sevenBPD: Float, thirteenBPD: Float) {
        mModel.calculateHeight(object : Observer<SpannableStringBuilder> {
            override fun onNext(t: SpannableStringBuilder) {
                mView.showHeight(t)
            }

            // An error ends the stream without touching the view, so whatever height was shown
            // before stays on screen.
            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
                // Registers the subscription with the base presenter's addDisposable.
                addDisposable(d)
            }

        }, BPD, sevenBPD, thirteenBPD)
    }
}
