/*
 * Fetches the DoneBigBeen groups for its screen and passes each successful result to showDoneList
 * through a CommonObserver.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.DoneBigBeen
import com.obrivex.gravida.mvp.contract.CanDoneContract
import com.obrivex.gravida.mvp.model.CanDoneModelImpl

class CanDonePresenterImpl(view: CanDoneContract.View) : BasePresenterImpl<CanDoneContract.View, CanDoneContract.Model>(view), CanDoneContract.Presenter {
    override val mModel: CanDoneContract.Model by lazy { CanDoneModelImpl() }


    fun loadDoneList() {
        // Only onSuccess is overridden here, so any other outcome is left to CommonObserver
        // itself.
        mModel.fetchDoneList(object : CommonObserver<List<DoneBigBeen>>(){
            override fun onSuccess(result: List<DoneBigBeen>) {
                mView.showDoneList(result)
            }
        })

    }
}
