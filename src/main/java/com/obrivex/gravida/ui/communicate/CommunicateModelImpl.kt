/*
 * Model layer of the communicate screen; it only creates the network service interface when api is
 * first read.
 */
package com.obrivex.gravida.ui.communicate

import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager

/**
 * 沟通界面
 */
class CommunicateModelImpl : BaseModelImpl<ApiService>(), CommunicateContract.Model {
    override val api: ApiService by lazy { NetManager.getInstance().create(ApiService::class.java) }
}
