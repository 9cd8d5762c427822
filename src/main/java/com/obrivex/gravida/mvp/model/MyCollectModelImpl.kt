/*
 * Loads the user's collected items one page at a time. The page number goes into an ApiService
 * request, which the inherited doNet runs with the caller's Observer.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.CollectBeen
import com.obrivex.gravida.mvp.contract.MyCollectContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class MyCollectModelImpl : BaseModelImpl<ApiService>(), MyCollectContract.Model {
    override val api by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }

    override fun loadCollects(observer: Observer<NetBaseEntity<NetBaseListBeen<CollectBeen>>>, page: Int) {
        // The second argument stays 20 whatever page is asked for, so page 1 sends (1, 20).
        // Results come back as a NetBaseListBeen of CollectBeen.
        doNet(observer, api.fetchCollections(page, 20))
    }
}
