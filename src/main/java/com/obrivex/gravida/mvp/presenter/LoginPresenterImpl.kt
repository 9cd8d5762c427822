/*
 * Runs the login and registration flows: requesting a verification code, registering, logging in
 * by code, checking whether a code exists, and querying a status count by app version and phone
 * number. Register and code login both write token, userStatus and account into the GRAVIDA
 * preferences before notifying the view. That order means the saved session is already in place
 * when the view's result callback runs. The other methods only forward the model's result to the
 * view.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.request.RQRegisterBeen
import com.obrivex.gravida.entity.response.RegisterBeen
import com.obrivex.gravida.mvp.contract.LoginContract
import com.obrivex.gravida.mvp.model.LoginModelImpl
import com.obrivex.gravida.utils.SharedPrefUtil

/**
 * 登录/注册 Presenter 实现类
 */
class LoginPresenterImpl(view: LoginContract.View) :
    BasePresenterImpl<LoginContract.View, LoginContract.Model>(view), LoginContract.Presenter {

    override val mModel: LoginContract.Model by lazy { LoginModelImpl() }

    /**
     * 校验 code
     */
    fun checkCode(code: String) {
        mModel.checkExists(object : CommonObserver<Boolean>() {
            override fun onSuccess(result: Boolean) {
                mView.showProgress(result)
            }
        }, code)
    }

    /**
     * 获取验证码
     */
    fun requestVerifyCode(telNo: String) {
        mView.showLoading()
        mModel.requestVerifyCode(object : CommonObserver<String>() {
            override fun onSuccess(result: String) {
                mView.showError("验证码获取成功")
            }
        }, telNo)
    }

    /**
     * 注册
     */
    fun register(data: RQRegisterBeen) {
        mView.showLoading()
        mModel.register(object : CommonObserver<RegisterBeen>() {
            override fun onSuccess(result: RegisterBeen) {
                // The session values are saved before showRegisterResult is called. The account
                // comes from the request's telNo, not from the response.
                SharedPrefUtil.open("GRAVIDA").putString("token", result.token)
                SharedPrefUtil.open("GRAVIDA").putInt("userStatus", result.userStatus)
                SharedPrefUtil.open("GRAVIDA").putString("account", data.telNo)
                mView.showRegisterResult(result)
            }
        }, data)
    }

    /**
     * 根据版本号与手机号查询状态
     */
    fun checkUpdate(appVersion: String, telNo: String) {
        mModel.checkCount(object : CommonObserver<Int>() {
            override fun onSuccess(result: Int) {
                mView.showStatus(result)
            }
        }, appVersion, telNo)
    }

    /**
     * 验证码登录
     */
    fun loginByCode(telNo: String, verifyCode: String) {
        mView.showLoading()
        mModel.login(object : CommonObserver<RegisterBeen>() {
            override fun onSuccess(result: RegisterBeen) {
                SharedPrefUtil.open("GRAVIDA").putString("token", result.token)
                SharedPrefUtil.open("GRAVIDA").putInt("userStatus", result.userStatus)
                // For login, the account is the telNo argument rather than a value from the
                // response.
                SharedPrefUtil.open("GRAVIDA").putString("account", telNo)
                mView.showLoginResult(result)
            }
        }, telNo, verifyCode)
    }
}
