/*
 * Binds a SeniorPackagePregnantContract view to a lazily created SeniorPackagePregnantModelImpl
 * and adds no methods of its own.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.mvp.contract.SeniorPackagePregnantContract
import com.obrivex.gravida.mvp.model.SeniorPackagePregnantModelImpl

class SeniorPackagePregnantPresenterImpl (view: SeniorPackagePregnantContract.View) :
    BasePresenterImpl<SeniorPackagePregnantContract.View, SeniorPackagePregnantContract.Model>(view), SeniorPackagePregnantContract.Presenter {
    /**
     * The model is created on first use of mModel.
     */
    override val mModel: SeniorPackagePregnantContract.Model by lazy {
        SeniorPackagePregnantModelImpl()
    }
}
