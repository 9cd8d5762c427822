/*
 * Pairs a PregnantHomePageContract view with a PregnantHomePageModelImpl that is built lazily on
 * first access, and adds no methods beyond those BasePresenterImpl supplies.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.mvp.contract.PregnantHomePageContract
import com.obrivex.gravida.mvp.model.PregnantHomePageModelImpl

class PregnantHomePagePresenterImpl(view: PregnantHomePageContract.View) : BasePresenterImpl<PregnantHomePageContract.View, PregnantHomePageContract.Model>(view), PregnantHomePageContract.Presenter {
    override val mModel: PregnantHomePageContract.Model by lazy { PregnantHomePageModelImpl() }
}
