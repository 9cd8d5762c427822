/*
 * Saves menstrual info. submitMensesInfo shows the view's loading state, then passes the request
 * to the lazily created model and hands the Boolean outcome to showSaveResult.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.request.RQExtraInfo
import com.obrivex.gravida.mvp.contract.SetMensesInfoContract
import com.obrivex.gravida.mvp.model.SetMensesInfoModelImpl

class SetMensesInfoPresenterImpl (view: SetMensesInfoContract.View) :
    BasePresenterImpl<SetMensesInfoContract.View, SetMensesInfoContract.Model>(view), SetMensesInfoContract.Presenter {

    override val mModel: SetMensesInfoContract.Model by lazy {
        SetMensesInfoModelImpl()
    }

    override fun submitMensesInfo(data: RQExtraInfo) {
        // Loading is shown before the request starts, and nothing in this method hides it again.
        mView.showLoading()
        mModel.saveMenstrualInfo(object :CommonObserver<Boolean>(){
            override fun onSuccess(isSuccess: Boolean) {
                mView.showSaveResult(isSuccess)
            }
        },data)
    }
}
