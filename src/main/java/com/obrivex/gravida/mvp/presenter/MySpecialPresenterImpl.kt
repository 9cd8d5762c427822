/*
 * Drives two model calls for a MySpecialContract view: loading SeniorPackageBeen lists and saving
 * a selection of string parameters. Each result reaches the view from the observer's onSuccess,
 * and the model is created lazily on first access.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.SeniorPackageBeen
import com.obrivex.gravida.mvp.contract.MySpecialContract
import com.obrivex.gravida.mvp.model.MySpecialModelImpl

class MySpecialPresenterImpl(view: MySpecialContract.View) : BasePresenterImpl<MySpecialContract.View, MySpecialContract.Model>(view), MySpecialContract.Presenter {
    override val mModel: MySpecialContract.Model by lazy { MySpecialModelImpl() }

    fun loadSeniorPackages() {
        this.mModel.loadSeniorPackages(object : CommonObserver<List<SeniorPackageBeen>>() {
            override fun onSuccess(result: List<SeniorPackageBeen>) {
                mView.showSeniorPackages(result)
            }
        })
    }

    /**
     * The type value never reaches the model; it is only passed back to the view along with the
     * save result.
     */
    fun submitParams(params: List<String>, type: Int) {
        this.mModel.saveSpecialSelection(object : CommonObserver<Boolean>() {
            override fun onSuccess(result: Boolean) {
                mView.showSelectionResult(result, type)
            }
        }, params)
    }
}
