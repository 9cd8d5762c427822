/*
 * Binds the contract's view to a lazily created ReadyPregnancyModelImpl and adds no methods of its
 * own, so all of its behaviour comes from BasePresenterImpl.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.mvp.contract.ReadyPregnancyContract
import com.obrivex.gravida.mvp.model.ReadyPregnancyModelImpl

class ReadyPregnancyPresenterImpl(view: ReadyPregnancyContract.View) : BasePresenterImpl<ReadyPregnancyContract.View,ReadyPregnancyContract.Model>(view),
    ReadyPregnancyContract.Presenter{
    override val mModel: ReadyPregnancyContract.Model by lazy { ReadyPregnancyModelImpl() }
}
