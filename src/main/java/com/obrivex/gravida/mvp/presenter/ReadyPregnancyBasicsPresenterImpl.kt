/*
 * Fetches the list of pregnancy types through a lazily created model. Once the observer's
 * onSuccess runs, the list goes to the view's showPregnancyTypes unchanged.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.ReadyPregnancyTypeBeen
import com.obrivex.gravida.mvp.contract.ReadyPregnancyBasicsContract
import com.obrivex.gravida.mvp.model.ReadyPregnancyBasicsModelImpl

class ReadyPregnancyBasicsPresenterImpl(view: ReadyPregnancyBasicsContract.View) : BasePresenterImpl<ReadyPregnancyBasicsContract.View, ReadyPregnancyBasicsContract.Model>(view) ,
    ReadyPregnancyBasicsContract.Presenter{
    override val mModel: ReadyPregnancyBasicsContract.Model by lazy { ReadyPregnancyBasicsModelImpl() }

    /**
     * This method has no override modifier, so it is not a Presenter member of the contract, and
     * callers need a reference typed as this class to reach it.
     */
    fun loadPregnancyTypes() {
        mModel.loadPregnancyTypes(object :CommonObserver<List<ReadyPregnancyTypeBeen>>(){
            override fun onSuccess(result: List<ReadyPregnancyTypeBeen>) {
                mView.showPregnancyTypes(result)
            }
        })
    }
}
