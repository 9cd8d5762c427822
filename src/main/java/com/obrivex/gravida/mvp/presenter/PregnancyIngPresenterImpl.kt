/*
 * Connects a PregnancyIngContract view to a PregnancyIngModelImpl that is created lazily on first
 * access, and adds no methods of its own.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.mvp.contract.PregnancyIngContract
import com.obrivex.gravida.mvp.model.PregnancyIngModelImpl

class PregnancyIngPresenterImpl(view: PregnancyIngContract.View) : BasePresenterImpl<PregnancyIngContract.View, PregnancyIngContract.Model>(view), PregnancyIngContract.Presenter {
    override val mModel: PregnancyIngContract.Model by lazy { PregnancyIngModelImpl() }
}
