/*
 * Loads praise messages one page at a time. loadPraiseMessages forwards the caller's page number
 * to the ApiService call and passes that call, along with the Observer, to the inherited doNet.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.MsgPraiseBeen
import com.obrivex.gravida.mvp.contract.MsgPraiseContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class MsgPraiseModelImpl : BaseModelImpl<ApiService>(), MsgPraiseContract.Model {
    override val api by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }

    override fun loadPraiseMessages(observer: Observer<NetBaseEntity<NetBaseListBeen<MsgPraiseBeen>>>, page: Int) {
        // The page is passed through unchanged, while the second argument is fixed at 20 for every
        // call. For example, page 3 sends (3, 20).
        doNet(observer, api.fetchMyPraises(page, 20))
    }

}
