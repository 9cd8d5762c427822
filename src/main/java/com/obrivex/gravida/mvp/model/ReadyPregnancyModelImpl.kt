/*
 * Supplies only a lazily created ApiService, built through the NetManager singleton, and defines
 * no requests of its own.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.mvp.contract.ReadyPregnancyContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager

class ReadyPregnancyModelImpl : BaseModelImpl<ApiService>(), ReadyPregnancyContract.Model {

    override val api by lazy { NetManager.getInstance().createService(ApiService::class.java) }


}
