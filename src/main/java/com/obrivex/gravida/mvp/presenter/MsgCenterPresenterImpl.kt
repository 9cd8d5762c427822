/*
 * Binds the message-center view to a lazily created MsgCenterModelImpl and adds no presenter
 * methods beyond those inherited from BasePresenterImpl.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.mvp.contract.MsgCenterContract
import com.obrivex.gravida.mvp.model.MsgCenterModelImpl

class MsgCenterPresenterImpl(view: MsgCenterContract.View) :
    BasePresenterImpl<MsgCenterContract.View, MsgCenterContract.Model>(view),
    MsgCenterContract.Presenter {

    override val mModel: MsgCenterContract.Model by lazy { MsgCenterModelImpl() }

}
