/*
 * Drives the NT calculator view through two independent model calls. calculateRisk passes the CRL
 * and NT strings to saveNTRecord and shows the returned String. loadNtResults asks fetchNTResults
 * for results matching a CRL delta and shows each emitted list.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.NTResultBeen
import com.obrivex.gravida.mvp.contract.CalculatorNTContract
import com.obrivex.gravida.mvp.model.CalculatorNTModelImpl
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 描述　: NT计算
 */
class CalculatorNTPresenterImpl(view: CalculatorNTContract.View) :
    BasePresenterImpl<CalculatorNTContract.View, CalculatorNTContract.Model>(view),
    CalculatorNTContract.Presenter {

    override val mModel: CalculatorNTContract.Model by lazy { CalculatorNTModelImpl() }
    /**
     * 提交CRL和NT值，显示返回结果
     */
    fun calculateRisk(crl: String, nt: String) {
        // crl and nt go to the model as raw strings, with no parsing or checking here; only
        // onSuccess is overridden on CommonObserver.
        mModel.saveNTRecord(object : CommonObserver<String>() {
            override fun onSuccess(result: String) {
                mView.showNTMessage(result)
            }
        }, crl, nt)
    }

    /**
     * 获取NT结果列表
     */
    fun loadNtResults(deltaCrl: Float) {
        mModel.fetchNTResults(object : Observer<MutableList<NTResultBeen>> {
            override fun onNext(t: MutableList<NTResultBeen>) {
                mView.showNTResults(t)
            }

            // Registers the subscription with addDisposable.
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            // Failures and completion are not reported, so the view keeps its previous result list
            // if the fetch fails.
            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        }, deltaCrl)
    }
}
