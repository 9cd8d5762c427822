/*
 * Presenter for the pregnancy-readiness login step: it asks its model for the disease list and for
 * saving extra profile data, and passes each successful result to the view. Both calls are
 * asynchronous, so the view methods run only when the model's observer reports success.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.request.RQExtraInfo
import com.obrivex.gravida.entity.response.DiseaseBeen
import com.obrivex.gravida.mvp.contract.LoginReadyPregnantContract
import com.obrivex.gravida.mvp.model.LoginReadyPregnantModelImpl

class LoginReadyPregnantPresenterImpl(view: LoginReadyPregnantContract.View) :
    BasePresenterImpl<LoginReadyPregnantContract.View, LoginReadyPregnantContract.Model>(view),
    LoginReadyPregnantContract.Presenter {

    override val mModel: LoginReadyPregnantContract.Model by lazy { LoginReadyPregnantModelImpl() }

    /**
     * 描述：获取疾病列表
     */
    override fun loadDiseases() {
        mModel.loadDiseases(object : CommonObserver<List<DiseaseBeen>>() {
            override fun onSuccess(result: List<DiseaseBeen>) {
                mView.showDiseases(result)
            }
        })
    }

    /**
     * 描述：保存额外信息
     */
    override fun saveExtraInfo(data: RQExtraInfo) {
        // The loading indicator is shown before the save request starts, and only a success result
        // is forwarded here to showSaveResult.
        mView.showLoading()
        mModel.saveExtraInfo(object : CommonObserver<Boolean>() {
            override fun onSuccess(been: Boolean) {
                mView.showSaveResult(been)
            }

        }, data)
    }
}
