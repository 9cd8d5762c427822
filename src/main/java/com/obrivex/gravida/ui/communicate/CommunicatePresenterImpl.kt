/*
 * Presenter for the communicate screen; its model is created lazily, so nothing is built until
 * mModel is first read.
 */
package com.obrivex.gravida.ui.communicate

import com.obrivex.gravida.base.basemvp.BasePresenterImpl

/**
 * 沟通页面
 */
class CommunicatePresenterImpl(view: CommunicateContract.View) : BasePresenterImpl<CommunicateContract.View, CommunicateContract.Model>(view), CommunicateContract.Presenter {
    override val mModel: CommunicateContract.Model by lazy { CommunicateModelImpl() }
}
