/*
 * Sends the logout request through the lazily created model and defines an observer that forwards
 * version data to the view.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.request.VersionBeen
import com.obrivex.gravida.mvp.contract.SystemSettingContract
import com.obrivex.gravida.mvp.model.SystemSettingModelImpl

class SystemSettingPresenterImpl(view: SystemSettingContract.View) :
        BasePresenterImpl<SystemSettingContract.View, SystemSettingContract.Model>(view),
        SystemSettingContract.Presenter {

    override val mModel: SystemSettingContract.Model by lazy { SystemSettingModelImpl() }

    /**
     * The logout result is ignored, so the view gets no callback here on success.
     */
    fun logout() {
        mModel.logoutUser(object : CommonObserver<Any>() {
            override fun onSuccess(result: Any) {
                // The response is not used
            }
        })
    }

    /**
     * Declared inner so onSuccess can reach the presenter's view; it hands each VersionBeen
     * straight to showVersion.
     */
    inner class UpdateInfoObserver : CommonObserver<VersionBeen>() {
        override fun onSuccess(result: VersionBeen) {
            view.showVersion(result)
        }
    }
}
