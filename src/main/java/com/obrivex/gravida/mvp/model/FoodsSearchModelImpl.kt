/*
 * Implements the foods search contract's model. It picks an endpoint from the type argument and
 * passes the query map through unchanged: 9999 calls fetchEatTips, and any other value calls
 * fetchDietTips. Both return the same list entity type, and the chosen stream goes to doNet with
 * the caller's observer.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.EatTypeBeen
import com.obrivex.gravida.mvp.contract.FoodsSearchContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class FoodsSearchModelImpl : BaseModelImpl<ApiService>(), FoodsSearchContract.Model {

    override val api by lazy { NetManager.getInstance().createService(ApiService::class.java) }

    override fun searchFoods(observer: Observer<NetBaseEntity<NetBaseListBeen<EatTypeBeen>>>,
                             params: Map<String, Any>,
                             type: Int) {
        val observable = if (type == 9999) {
            api.fetchEatTips(params)
        } else {
            api.fetchDietTips(params)
        }
        doNet(observer, observable)
    }

}
