/*
 * Supplies the MyIllsContact model with an ApiService and defines no network calls of its own.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.mvp.contract.MyIllsContact
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager

class MyIllsModelImpl : BaseModelImpl<ApiService>(), MyIllsContact.Model {
    /**
     * The service is created lazily, on the first read of api.
     */
    override val api: ApiService by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }
}
