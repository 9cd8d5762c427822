/*
 * Loads and updates the current user's info through a lazily built PersonalCenterModelImpl. Both
 * calls deliver their UserInfoBeen to the same view method, showUserInfo, from the observer's
 * onResult hook.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.request.RQUserInfoBeen
import com.obrivex.gravida.entity.response.UserInfoBeen
import com.obrivex.gravida.mvp.contract.PersonalCenterContract
import com.obrivex.gravida.mvp.model.PersonalCenterModelImpl

class PersonalCenterPresenterImpl(view: PersonalCenterContract.View) : BasePresenterImpl<PersonalCenterContract.View, PersonalCenterContract.Model>(view), PersonalCenterContract.Presenter {

    override val mModel: PersonalCenterContract.Model by lazy { PersonalCenterModelImpl() }

    override fun loadUserInfo() {
        this.mModel.loadCurrentUserInfo(object : CommonObserver<UserInfoBeen>() {
            override fun onResult(result: UserInfoBeen) {
                mView.showUserInfo(result)
            }
        })
    }

    /**
     * The view is redrawn from the UserInfoBeen the model returns, not from the params sent, so
     * the screen shows what the update call gives back.
     */
    override fun updateUserInfo(params: RQUserInfoBeen) {
        this.mModel.updateUserInfo(object : CommonObserver<UserInfoBeen>() {
            override fun onResult(result: UserInfoBeen) {
                mView.showUserInfo(result)
            }
        }, params)
    }
}
