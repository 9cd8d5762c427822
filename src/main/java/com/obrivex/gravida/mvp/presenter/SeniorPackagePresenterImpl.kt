/*
 * Binds a SeniorPackageContract view to a lazily created SeniorPackageModelImpl and adds no
 * methods beyond the model.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.mvp.contract.SeniorPackageContract
import com.obrivex.gravida.mvp.model.SeniorPackageModelImpl

class SeniorPackagePresenterImpl (view: SeniorPackageContract.View) :
    BasePresenterImpl<SeniorPackageContract.View, SeniorPackageContract.Model>(view), SeniorPackageContract.Presenter {
    override val mModel: SeniorPackageContract.Model by lazy {
        SeniorPackageModelImpl()
    }
}
