/*
 * Connects the pregnancy login view to a lazily built LoginPregnantIngModelImpl; it defines no
 * methods, so it only supplies the model to BasePresenterImpl.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.mvp.contract.LoginPregnantIngContract
import com.obrivex.gravida.mvp.model.LoginPregnantIngModelImpl

/**
 * 登录（怀孕中）Presenter 实现类
 * 当前为空实现，无特殊业务逻辑
 */
class LoginPregnantIngPresenterImpl(view: LoginPregnantIngContract.View) :
    BasePresenterImpl<LoginPregnantIngContract.View, LoginPregnantIngContract.Model>(view), LoginPregnantIngContract.Presenter {

    override val mModel: LoginPregnantIngContract.Model by lazy { LoginPregnantIngModelImpl() }
}
