/*
 * Fetches eat-type entries. The caller's query map goes unchanged to the lazily created
 * ApiService's fetchEatTips call, and the result is handed to doNet for delivery to the observer.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.EatTypeBeen
import com.obrivex.gravida.mvp.contract.EatTypeContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class EatTypeModelImpl : BaseModelImpl<ApiService>(), EatTypeContract.Model {

    override val api: ApiService by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }

    /**
     * No mapping or filtering is done here, so the observer gets the response entity as the
     * service returns it.
     */
    override fun fetchEatTypes(observer: Observer<NetBaseEntity<NetBaseListBeen<EatTypeBeen>>>, map: Map<String, Any>) {
        doNet(observer, api.fetchEatTips(map))
    }
}
