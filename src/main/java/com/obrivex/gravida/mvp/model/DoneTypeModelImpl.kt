/*
 * Requests a paged list of EatTypeBeen entries through api.fetchDietTips and subscribes the
 * caller's observer through doNet.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.EatTypeBeen
import com.obrivex.gravida.mvp.contract.DoneTypeContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager

import io.reactivex.Observer

class DoneTypeModelImpl : BaseModelImpl<ApiService>(), DoneTypeContract.Model {
    override val api by lazy { NetManager.getInstance().createService(ApiService::class.java) }

    override fun fetchDoneTypes(observer: Observer<NetBaseEntity<NetBaseListBeen<EatTypeBeen>>>, params: MutableMap<String, Any>) {
        // The caller builds params, and they are passed to the API with no keys added or checked
        // here.
        doNet(observer, api.fetchDietTips(params))
    }
}
