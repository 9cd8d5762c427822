/*
 * Loads the home page data for the splash screen by passing one ApiService request and the
 * caller's observer to doNet.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.BaseData
import com.obrivex.gravida.mvp.contract.SplashContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager

import io.reactivex.Observer

class SplashModelImpl : BaseModelImpl<ApiService>(), SplashContract.Model {

    override val api by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }

    /**
     * Takes no parameters, so the request is the same on every call, and the result arrives only
     * through the observer.
     */
    override fun loadBaseData(observer: Observer<NetBaseEntity<BaseData>>): Unit = doNet(observer, api.fetchHomePage())

}
