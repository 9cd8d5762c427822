/*
 * Requests done-type records from the model using a parameter map built by the caller, and shows
 * the records of the returned page.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.EatTypeBeen
import com.obrivex.gravida.mvp.contract.DoneTypeContract
import com.obrivex.gravida.mvp.model.DoneTypeModelImpl

class DoneTypePresenterImpl(view: DoneTypeContract.View) : BasePresenterImpl<DoneTypeContract.View, DoneTypeContract.Model>(view), DoneTypeContract.Presenter {

    override val mModel: DoneTypeContract.Model by lazy { DoneTypeModelImpl() }

    /**
     * params reaches the model unchanged. This presenter adds no keys and checks nothing, so the
     * caller fully decides the query.
     */
    fun loadDoneTypes(params: Map<String, Any>) {
        mModel.fetchDoneTypes(object : CommonObserver<NetBaseListBeen<EatTypeBeen>>() {
            override fun onSuccess(result: NetBaseListBeen<EatTypeBeen>) {
                // Only the records list of the paged response goes to the view.
                mView.showDoneTypes(result.records)
            }
        }, params)
    }

}
