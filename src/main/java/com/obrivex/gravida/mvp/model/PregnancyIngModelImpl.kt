/*
 * Model for PregnancyIngContract that adds no requests of its own and only supplies the lazily
 * created ApiService.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.mvp.contract.PregnancyIngContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager

class PregnancyIngModelImpl : BaseModelImpl<ApiService>(), PregnancyIngContract.Model {
    override val api by lazy { NetManager.getInstance().createService(ApiService::class.java) }
}
