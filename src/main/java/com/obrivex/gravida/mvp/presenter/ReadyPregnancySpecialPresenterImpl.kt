/*
 * Loads the senior package list through a lazily created model. Once the observer's onSuccess
 * runs, the list goes to the view's showSeniorPackages unchanged.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.SeniorPackageBeen
import com.obrivex.gravida.mvp.contract.ReadyPregnancySpecialContract
import com.obrivex.gravida.mvp.model.ReadyPregnancySpecialModelImpl

class ReadyPregnancySpecialPresenterImpl(view: ReadyPregnancySpecialContract.View) : BasePresenterImpl<ReadyPregnancySpecialContract.View, ReadyPregnancySpecialContract.Model>(view) ,
    ReadyPregnancySpecialContract.Presenter{
    override val mModel: ReadyPregnancySpecialContract.Model by lazy { ReadyPregnancySpecialModelImpl() }

    /**
     * The public name says "special" but the call goes to the model's loadSeniorPackages. Without
     * an override modifier, it is reachable only through this class type.
     */
    fun loadSpecialPackages() {
        mModel.loadSeniorPackages(object :CommonObserver<List<SeniorPackageBeen>>(){
            override fun onSuccess(result: List<SeniorPackageBeen>) {
                mView.showSeniorPackages(result)
            }
        })
    }
}
