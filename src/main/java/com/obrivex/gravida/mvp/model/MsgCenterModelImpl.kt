/*
 * Supplies the message-centre contract's model with a lazily created ApiService and defines no
 * calls of its own.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.mvp.contract.MsgCenterContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager

class MsgCenterModelImpl : BaseModelImpl<ApiService>(), MsgCenterContract.Model {
    /**
     * The service is built by NetManager only when api is first read.
     */
    override val api: ApiService by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }
}
