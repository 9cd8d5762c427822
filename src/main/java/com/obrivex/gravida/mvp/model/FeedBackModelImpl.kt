/*
 * Implements the feedback contract's model. It forwards the suggestion request to the API's
 * submitSuggestion call and hands that stream, with the caller's observer, to doNet. The service
 * is created lazily on first use.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.request.RQSuggestBeen
import com.obrivex.gravida.mvp.contract.FeedBackContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class FeedBackModelImpl : BaseModelImpl<ApiService>(), FeedBackContract.Model {

    override val api by lazy { NetManager.getInstance().createService(ApiService::class.java) }

    override fun submitFeedback(observer: Observer<NetBaseEntity<Boolean>>, params: RQSuggestBeen) {
        doNet(observer, api.submitSuggestion(params))
    }

}
