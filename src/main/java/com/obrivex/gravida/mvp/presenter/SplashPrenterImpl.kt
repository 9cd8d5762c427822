/*
 * Asks the lazily created SplashModelImpl for BaseData and passes a successful result to
 * view.showBaseData. fetchSplashData takes no parameters.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.BaseData
import com.obrivex.gravida.mvp.contract.SplashContract
import com.obrivex.gravida.mvp.model.SplashModelImpl

class SplashPrenterImpl(view: SplashContract.View) :
        BasePresenterImpl<SplashContract.View, SplashContract.Model>(view),
        SplashContract.Presenter {

    override val mModel: SplashContract.Model by lazy { SplashModelImpl() }

    fun fetchSplashData() {
        mModel.loadBaseData(object : CommonObserver<BaseData>() {
            override fun onSuccess(result: BaseData) {
                view.showBaseData(result)
            }
        })
    }
}
