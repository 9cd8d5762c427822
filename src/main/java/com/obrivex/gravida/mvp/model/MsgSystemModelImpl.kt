/*
 * Gives the system-message contract's model a lazily built ApiService and adds no request methods.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.mvp.contract.MsgSystemContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager

class MsgSystemModelImpl : BaseModelImpl<ApiService>(), MsgSystemContract.Model {
    /**
     * NetManager creates the service the first time api is accessed.
     */
    override val api: ApiService by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }
}
