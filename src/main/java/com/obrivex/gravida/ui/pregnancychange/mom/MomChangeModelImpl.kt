/*
 * Fetches the pregnancy hint data for one week from the network service and sends the response to
 * the observer that the presenter passes in.
 */
package com.obrivex.gravida.ui.pregnancychange.mom

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.PregnancyHintBeen
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class MomChangeModelImpl : BaseModelImpl<ApiService>(), MomChangeContract.Model {

    /**
     * The service is created on the first request and then reused by this model.
     */
    override val api: ApiService by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }

    override fun loadMomPregnancyHint(
        observer: Observer<NetBaseEntity<PregnancyHintBeen>>,
        week: Int
    ) {
        // The week is passed to the request unchanged.
        subscribe(observer, api.getPregnancyHint(2, week))
    }


}
