package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.mvp.contract.SystemSettingContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.utils.SharedPrefUtil

import io.reactivex.Observer

class SystemSettingModelImpl : BaseModelImpl<ApiService>(), SystemSettingContract.Model {

    override val api by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }

    /**
     * The response body is typed as Any, so the observer receives no typed payload from logout. The token is read
     * here, on the caller's thread: the sign-out clears it right after this call.
     */
    override fun logoutUser(observer: Observer<NetBaseEntity<Any>>): Unit = doNet(observer, api.logout(SharedPrefUtil.open("GRAVIDA").getString("token")))

}
