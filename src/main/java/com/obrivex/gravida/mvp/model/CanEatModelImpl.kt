/*
 * Fetches the "can eat" catalog through api.fetchEatCatalog, maps each item's picId to a local
 * mipmap drawable id, and passes the result to doNet. This follows the same steps as the "can do"
 * model, with the eat drawable prefix.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.R
import com.obrivex.gravida.app.GravidaApp
import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.EatBigBeen
import com.obrivex.gravida.mvp.contract.CanEatContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager

import io.reactivex.Observer

class CanEatModelImpl : BaseModelImpl<ApiService>(), CanEatContract.Model {
    override val api by lazy { NetManager.getInstance().createService(ApiService::class.java) }
    
    override fun fetchEatList(observer: Observer<NetBaseEntity<List<EatBigBeen>>>) {
        val observable = api.fetchEatCatalog()
                .map {
                    // A null result skips the loop, and the entity passes through unchanged.
                    it.result?.forEach {
                        // For example, picId 5 resolves "ic_assistant_eat_5" in this package's
                        // mipmaps. Android returns 0 if that resource is not there.
                        var identifier = GravidaApp.getAppContext().resources.getIdentifier("ic_assistant_eat_${it.picId}", "mipmap", GravidaApp.getAppContext().packageName)
                        if (identifier == 0) {
                            // The id of the default eat icon is stored so every item has a
                            // drawable it can show.
                            identifier = R.mipmap.ic_assistant_eat_0
                        }
                        it.resId = identifier
                    }
                    it
                }
        doNet(observer, observable)
    }
}
