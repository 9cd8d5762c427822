/*
 * Searches for registration hospitals through a lazily created model and shows one page of
 * results. The observer passes only the page's records to the view.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.RegisterHospitalBeen
import com.obrivex.gravida.mvp.contract.RegisterHospitalContract
import com.obrivex.gravida.mvp.model.RegisterHospitalModelImpl

class RegisterHospitalPresenterImpl(view: RegisterHospitalContract.View) : BasePresenterImpl<RegisterHospitalContract.View,RegisterHospitalContract.Model>(view),
    RegisterHospitalContract.Presenter{
    override val mModel: RegisterHospitalContract.Model by lazy { RegisterHospitalModelImpl() }

    /**
     * activeCode, the nullable keyWord and page go to the model exactly as given. Of the returned
     * NetBaseListBeen, only records reaches showHospitals, and none of its other fields are used
     * here.
     */
    override fun loadRegisterHospitals(activeCode: String, keyWord: String?, page:Int) {
        mModel.searchHospitals(object :CommonObserver<NetBaseListBeen<RegisterHospitalBeen>>(){
            override fun onSuccess(result: NetBaseListBeen<RegisterHospitalBeen>) {
                mView.showHospitals(result.records)
            }

        }, activeCode, keyWord, page)
    }

}
