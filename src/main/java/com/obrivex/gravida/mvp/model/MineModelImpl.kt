/*
 * Loads the user's basic information. The caller's Observer and the ApiService fetch call go to
 * the inherited doNet, and NetManager creates the service on the first use of api.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.UserInfoBeen
import com.obrivex.gravida.mvp.contract.MineContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class MineModelImpl : BaseModelImpl<ApiService>(), MineContract.Model {
    override val api by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }

    override fun loadUserInfo(observer: Observer<NetBaseEntity<UserInfoBeen>>) {
        // No parameters are sent, and the observer receives a NetBaseEntity wrapping a
        // UserInfoBeen.
        doNet(observer, api.fetchBasicInfo())
    }
}
