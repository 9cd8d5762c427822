/*
 * Fetches eating-tip categories by passing the caller's query map unchanged to
 * ApiService.fetchEatTips and handing the stream and observer to doNet.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.EatTypeBeen
import com.obrivex.gravida.mvp.contract.SearchEatContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class SearchEatModelImpl : BaseModelImpl<ApiService>(), SearchEatContract.Model {

    /**
     * Created on first access and reused afterwards.
     */
    override val api: ApiService by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }

    override fun searchEatTypes(
        observer: Observer<NetBaseEntity<NetBaseListBeen<EatTypeBeen>>>,
        params: Map<String, Any>,
    ) {
        doNet(observer, api.fetchEatTips(params))
    }
}
