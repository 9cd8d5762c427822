/*
 * Gives the login contract's model an ApiService built by NetManager. It adds no request methods,
 * so it offers only the inherited base behaviour and the api property.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.mvp.contract.LoginPregnantIngContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager

class LoginPregnantIngModelImpl : BaseModelImpl<ApiService>(), LoginPregnantIngContract.Model {
    /**
     * Because of lazy, the service is created the first time api is read, not when the model is
     * constructed.
     */
    override val api: ApiService by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }
}
