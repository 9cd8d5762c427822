/*
 * Fetches the pregnancy hint for a week and, before the observer sees it, inserts a header item at
 * index 0 whose msg holds the response's image and whose isHead is true. A null result passes
 * through unchanged. map returns the same entity, with only its list changed.
 */
package com.obrivex.gravida.ui.pregnancychange.baby

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.PregnancyHintBeen
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager

import io.reactivex.Observer

class BabyChangeModelImpl : BaseModelImpl<ApiService>(), BabyChangeContract.Model {
    override val api: ApiService by lazy { NetManager.getInstance().createService(ApiService::class.java) }

    override fun mHintData(observer: Observer<NetBaseEntity<PregnancyHintBeen>>, week: Int) {
        subscribe(observer, api.getPregnancyHint(1, week).map {
            // Prepend a header item that shows the week's image
            it.result?.apply {
                actorInfos.add(0, PregnancyHintBeen.ActorInfo(
                        msg = image,
                        isHead = true
                ))
            }
            it
        })
    }
}
