/*
 * Submits the user's extra information and loads the disease list. Each method pairs the caller's
 * Observer with the matching ApiService call and passes both to the inherited doNet.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.request.RQExtraInfo
import com.obrivex.gravida.entity.response.DiseaseBeen
import com.obrivex.gravida.mvp.contract.LoginReadyPregnantContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class LoginReadyPregnantModelImpl : BaseModelImpl<ApiService>(), LoginReadyPregnantContract.Model {
    /**
     * NetManager builds the service on the first read of api, so both methods share one service
     * object per model instance.
     */
    override val api by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }

    override fun saveExtraInfo(observer: Observer<NetBaseEntity<Boolean>>, data: RQExtraInfo) {
        // The submitted RQExtraInfo is forwarded unchanged, and the observer receives a
        // NetBaseEntity wrapping a Boolean.
        doNet(observer, api.submitReadyExtraInfo(data))
    }

    override fun loadDiseases(observer: Observer<NetBaseEntity<List<DiseaseBeen>>>) {
        // No arguments are sent, and the result arrives as a NetBaseEntity wrapping a list of
        // DiseaseBeen.
        doNet(observer, api.fetchDiseases())
    }
}
