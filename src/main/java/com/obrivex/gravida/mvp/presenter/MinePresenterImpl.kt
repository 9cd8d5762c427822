/*
 * Presenter for the user's own page: it asks the model for user information and hands the
 * UserInfoBeen to the view's showUserInfo once the request succeeds.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.UserInfoBeen
import com.obrivex.gravida.mvp.contract.MineContract
import com.obrivex.gravida.mvp.model.MineModelImpl

class MinePresenterImpl(view: MineContract.View) :
    BasePresenterImpl<MineContract.View, MineContract.Model>(view),
    MineContract.Presenter {

    /**
     * The model is created on the first access of mModel, not when the presenter is constructed.
     */
    override val mModel: MineContract.Model by lazy { MineModelImpl() }

    /**
     * 描述：加载用户信息
     */
    override fun loadUserInfo() {
        mModel.loadUserInfo(object : CommonObserver<UserInfoBeen>() {
            override fun onSuccess(result: UserInfoBeen) {
                mView.showUserInfo(result)
            }
        })
    }

}
