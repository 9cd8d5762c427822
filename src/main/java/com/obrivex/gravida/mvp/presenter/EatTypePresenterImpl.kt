/*
 * Loads eat types for the view: loadEatTypes shows the loading indicator, queries EatTypeModelImpl
 * with the caller's parameters, and gives the view only the records of the returned list wrapper.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.EatTypeBeen
import com.obrivex.gravida.mvp.contract.EatTypeContract
import com.obrivex.gravida.mvp.model.EatTypeModelImpl

class EatTypePresenterImpl(view: EatTypeContract.View)
    : BasePresenterImpl<EatTypeContract.View, EatTypeContract.Model>(view), EatTypeContract.Presenter {
    override val mModel: EatTypeContract.Model by lazy { EatTypeModelImpl() }


    fun loadEatTypes(params: Map<String, Any>) {
        mView.showLoading()
        mModel.fetchEatTypes(object : CommonObserver<NetBaseListBeen<EatTypeBeen>>() {
            override fun onSuccess(result: NetBaseListBeen<EatTypeBeen>) {
                // Only the records are passed on, and the other fields of the NetBaseListBeen
                // wrapper go no further.
                mView.showEatTypes(result.records)
            }
        }, params)
    }
}
