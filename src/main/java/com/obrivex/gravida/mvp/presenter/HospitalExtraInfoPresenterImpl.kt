/*
 * Loads the extra information list for one hospital by id and hands it to the view, with the model
 * created lazily on first use.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.HospitalExtraInfoBeen
import com.obrivex.gravida.mvp.contract.HospitalExtraInfoContract
import com.obrivex.gravida.mvp.model.HospitalExtraInfoModelImpl

class HospitalExtraInfoPresenterImpl(view: HospitalExtraInfoContract.View)
    : BasePresenterImpl<HospitalExtraInfoContract.View, HospitalExtraInfoContract.Model>(view), HospitalExtraInfoContract.Presenter {

    override val mModel: HospitalExtraInfoContract.Model by lazy { HospitalExtraInfoModelImpl() }

    fun loadExtraInfo(hospitalId: String) {
        mModel.fetchExtraInfo(object : CommonObserver<List<HospitalExtraInfoBeen>>() {
            // Kotlin's List is already covariant, so List<out HospitalExtraInfoBeen> is the same
            // type as List<HospitalExtraInfoBeen> and this still overrides onSuccess.
            override fun onSuccess(result: List<out HospitalExtraInfoBeen>) {
                mView.showExtraInfo(result)
            }
        }, hospitalId)
    }
}
