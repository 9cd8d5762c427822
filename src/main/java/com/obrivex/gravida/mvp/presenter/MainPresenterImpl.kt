/*
 * Presenter for the main screen that fetches a notice string, sends heartbeats and forwards
 * version data to the view, each through a CommonObserver handed to the model.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.request.RQHeartBeen
import com.obrivex.gravida.entity.request.VersionBeen
import com.obrivex.gravida.mvp.contract.MainContract
import com.obrivex.gravida.mvp.model.MainModelImpl

class MainPresenterImpl(view: MainContract.View) :
    BasePresenterImpl<MainContract.View, MainContract.Model>(view),
    MainContract.Presenter {

    override val mModel: MainContract.Model by lazy { MainModelImpl() }

    override fun loadNotice() {
        mModel.fetchNotice(object : CommonObserver<String>() {
            override fun onSuccess(result: String) {
                mView.showNotice(result)
            }
        })
    }

    /**
     * 描述：发送心跳
     */
    override fun sendHeartbeat(params: RQHeartBeen) {
        // The success callback is empty, so a completed heartbeat never changes the view.
        mModel.sendHeartbeat(object : CommonObserver<Any>() {
            override fun onSuccess(result: Any) {
            }
        }, params)
    }

    /**
     * 描述：版本信息回调，交给界面显示
     */
    inner class MainPresenterUpdateInfoObserver : CommonObserver<VersionBeen>() {
        /**
         * As an inner class it reads the enclosing presenter's mView, so each instance is tied to
         * this presenter and shows the received VersionBeen through showVersion.
         */
        override fun onSuccess(result: VersionBeen) {
            mView.showVersion(result)
        }
    }

}
