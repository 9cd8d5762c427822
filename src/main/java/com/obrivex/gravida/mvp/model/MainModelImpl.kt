/*
 * Sends heartbeat requests and fetches a notice string. Each call hands the caller's Observer and
 * an ApiService request to the inherited doNet, using a service that is created lazily.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.request.RQHeartBeen
import com.obrivex.gravida.mvp.contract.MainContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class MainModelImpl : BaseModelImpl<ApiService>(), MainContract.Model {
    override val api by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }

    override fun sendHeartbeat(observer: Observer<NetBaseEntity<Any>>, params: RQHeartBeen) {
        // The response payload is typed Any, so callers get no typed data from this NetBaseEntity
        // beyond the wrapper itself.
        doNet(observer, api.sendHeartbeat(params))
    }

    override fun fetchNotice(observer: Observer<NetBaseEntity<String>>) {
        // The argument is a fixed literal, so every call sends the same value whatever the caller
        // or app state.
        doNet(observer, api.fetchFestInfo("1.0.1a"))
    }

}
