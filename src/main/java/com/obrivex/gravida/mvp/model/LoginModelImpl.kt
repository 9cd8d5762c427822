/*
 * Each method passes the single ApiService call built from its arguments, unmodified, to doNet
 * together with the caller's observer. Responses therefore reach the observer in the service's own
 * NetBaseEntity shape. No parameters are checked and no results are transformed here.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.request.RQRegisterBeen
import com.obrivex.gravida.entity.response.RegisterBeen
import com.obrivex.gravida.mvp.contract.LoginContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class LoginModelImpl : BaseModelImpl<ApiService>(), LoginContract.Model {
    override val api by lazy { NetManager.getInstance().createService(ApiService::class.java) }

    override fun login(observer: Observer<NetBaseEntity<RegisterBeen>>, telNo: String, verifyCode: String) {
        doNet(observer, api.loginUser(telNo, verifyCode))
    }

    /**
     * Both parameters are strings, so their order here must match checkVersion's by position; the
     * compiler would not catch a swap.
     */
    override fun checkCount(observer: Observer<NetBaseEntity<Int>>, appVersion: String, telNo: String) {
        doNet(observer, api.checkVersion(appVersion, telNo))
    }

    /**
     * This calls requestVerifyCode for telNo.
     */
    override fun requestVerifyCode(observer: Observer<NetBaseEntity<String>>, telNo: String) {
        doNet(observer, api.requestVerifyCode(telNo))
    }

    /**
     * The code goes straight to checkActivationCode, and the observer receives the Boolean payload
     * as the service returns it.
     */
    override fun checkExists(observer: Observer<NetBaseEntity<Boolean>>, code: String) {
        doNet(observer, api.checkActivationCode(code))
    }

    /**
     * The request object is sent as the caller built it; no fields are filled in or validated
     * here.
     */
    override fun register(observer: Observer<NetBaseEntity<RegisterBeen>>, data: RQRegisterBeen) {
        doNet(observer, api.registerUser(data))
    }
}
