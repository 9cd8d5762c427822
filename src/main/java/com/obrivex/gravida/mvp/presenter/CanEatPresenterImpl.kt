/*
 * Fetches the EatBigBeen groups for its screen and passes each successful result to showEatList
 * through a CommonObserver.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.EatBigBeen
import com.obrivex.gravida.mvp.contract.CanEatContract
import com.obrivex.gravida.mvp.model.CanEatModelImpl

class CanEatPresenterImpl(view: CanEatContract.View) : BasePresenterImpl<CanEatContract.View, CanEatContract.Model>(view), CanEatContract.Presenter {
    override val mModel: CanEatContract.Model by lazy { CanEatModelImpl() }


    fun loadEatList() {
        // Only onSuccess is overridden here, so any other outcome is left to CommonObserver.
        mModel.fetchEatList(object : CommonObserver<List<EatBigBeen>>(){
            override fun onSuccess(result: List<EatBigBeen>) {
                mView.showEatList(result)
            }
        })
    }


}
