/*
 * Gives the senior package screen a model whose only member is an ApiService, created lazily
 * through NetManager on first use.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.mvp.contract.SeniorPackageContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager

class SeniorPackageModelImpl : BaseModelImpl<ApiService>(), SeniorPackageContract.Model {
    override val api by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }
}
