/*
 * Loads reply messages page by page. The caller's page number goes into the ApiService request,
 * and that request is handed with the Observer to the inherited doNet.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.MsgReplyBeen
import com.obrivex.gravida.mvp.contract.MsgReplyContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class MsgReplyModelImpl : BaseModelImpl<ApiService>(), MsgReplyContract.Model {
    override val api by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }

    override fun loadReplyMessages(observer: Observer<NetBaseEntity<NetBaseListBeen<MsgReplyBeen>>>, page: Int) {
        // Only the page varies between calls, and 20 is always sent with it. The observer receives
        // a NetBaseEntity wrapping a NetBaseListBeen of MsgReplyBeen.
        doNet(observer, api.fetchMyReplies(page, 20))
    }
}
