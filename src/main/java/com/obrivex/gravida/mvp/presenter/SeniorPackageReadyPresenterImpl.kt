/*
 * Loads a parent package for display and sends lists of strings to the model, either to cancel or
 * to buy. In each case the Boolean outcome is reported to the view.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.SeniorPackageParentBeen
import com.obrivex.gravida.mvp.contract.SeniorPackageReadyContrtact
import com.obrivex.gravida.mvp.model.SeniorPackageReadyModelImpl

class SeniorPackageReadyPresenterImpl (view: SeniorPackageReadyContrtact.View) :
    BasePresenterImpl<SeniorPackageReadyContrtact.View, SeniorPackageReadyContrtact.Model>(view), SeniorPackageReadyContrtact.Presenter {

    fun loadSeniorPackage() {
        mModel.loadParentPackage(object :CommonObserver<SeniorPackageParentBeen>(){
            override fun onSuccess(result: SeniorPackageParentBeen) {
                mView.showParentPackage(result)
            }
        })
    }

    /**
     * 确认购买套餐
     */
    fun checkPackages(params:List<String>,type: Int) {
        // Calls the model's cancelPackages with params. The type is never sent to the model; it is
        // only handed back to showCancelResult together with the Boolean.
        mModel.cancelPackages(object :CommonObserver<Boolean>(){
            override fun onSuccess(isSuccess: Boolean) {
                mView.showCancelResult(isSuccess,type)
            }
        },params)
    }

    /**
     * 同意取消套餐
     */
    fun submitPackages(params: List<String>, type: Int) {
        // Works like checkPackages, but it calls buyPackages and reports the Boolean and type
        // through showBuyResult.
        mModel.buyPackages(object :CommonObserver<Boolean>(){
            override fun onSuccess(isSuccess: Boolean) {
                mView.showBuyResult(isSuccess,type)
            }

        },params)
    }

    /**
     * Declared after the methods. Because it is lazy, the first use of mModel in any method
     * creates the model.
     */
    override val mModel: SeniorPackageReadyContrtact.Model by lazy {
        SeniorPackageReadyModelImpl()
    }
}
