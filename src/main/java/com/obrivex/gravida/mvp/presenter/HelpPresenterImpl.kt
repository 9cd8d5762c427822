/*
 * Binds the help screen's view to a help model that is created lazily on first access. This
 * presenter adds no requests of its own.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.mvp.contract.HelpContract
import com.obrivex.gravida.mvp.model.HelpModelImpl

class HelpPresenterImpl(view: HelpContract.View) : BasePresenterImpl<HelpContract.View, HelpContract.Model>(view), HelpContract.Presenter {
    override val mModel: HelpContract.Model by lazy { HelpModelImpl() }
}
