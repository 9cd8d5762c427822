/*
 * Binds the system-message view to a lazily created MsgSystemModelImpl and declares no presenter
 * methods of its own.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.mvp.contract.MsgSystemContract
import com.obrivex.gravida.mvp.model.MsgSystemModelImpl

class MsgSystemPresenterImpl(view: MsgSystemContract.View) :
    BasePresenterImpl<MsgSystemContract.View, MsgSystemContract.Model>(view),
    MsgSystemContract.Presenter {

    override val mModel: MsgSystemContract.Model by lazy { MsgSystemModelImpl() }

}
