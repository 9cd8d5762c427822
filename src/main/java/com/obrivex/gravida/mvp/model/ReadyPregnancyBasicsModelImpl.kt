/*
 * Loads the article type tree for the stored user status and marks the first returned type as
 * selected before it reaches the observer.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.ReadyPregnancyTypeBeen
import com.obrivex.gravida.mvp.contract.ReadyPregnancyBasicsContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.utils.SharedPrefUtil
import io.reactivex.Observer

class ReadyPregnancyBasicsModelImpl : BaseModelImpl<ApiService>(), ReadyPregnancyBasicsContract.Model {

    override val api by lazy { NetManager.getInstance().createService(ApiService::class.java) }


    override fun loadPregnancyTypes(observer: Observer<NetBaseEntity<List<ReadyPregnancyTypeBeen>>>) {

        // userStatus is read from the GRAVIDA preferences on every call and falls back to -2 when
        // it is unset.
        doNet(observer, api.fetchArticleTypeTree(SharedPrefUtil.open("GRAVIDA").getInt("userStatus", -2)).map {

            // Preselect the first type
            if (!it.result.isNullOrEmpty())
                it.result?.get(0)?.isSelect = true

            // The same entity is passed on, mutated in place.
            it
        })

    }

}
