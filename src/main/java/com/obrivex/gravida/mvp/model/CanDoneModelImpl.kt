/*
 * Fetches the "can do" catalog through api.fetchDietCatalog and gives each item a local mipmap
 * drawable id chosen by its picId. The changed response is passed to doNet from BaseModelImpl,
 * which subscribes the caller's observer.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.R
import com.obrivex.gravida.app.GravidaApp
import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.DoneBigBeen
import com.obrivex.gravida.mvp.contract.CanDoneContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager

import io.reactivex.Observer

class CanDoneModelImpl : BaseModelImpl<ApiService>(), CanDoneContract.Model {
    override val api by lazy { NetManager.getInstance().createService(ApiService::class.java) }
    /**
     * 获取可做清单
     */
    override fun fetchDoneList(observer: Observer<NetBaseEntity<List<DoneBigBeen>>>) {
        val observable = api.fetchDietCatalog()
                .map {
                    it.result?.forEach {
                        // The resource is looked up by name at runtime, for example picId 3 gives
                        // "ic_assistant_do_3". Android returns 0 when no mipmap has that name.
                        var identifier = GravidaApp.getAppContext().resources.getIdentifier("ic_assistant_do_${it.picId}", "mipmap", GravidaApp.getAppContext().packageName)
                        // Falling back to ic_assistant_do_0 ensures resId never holds 0.
                        if (identifier == 0) {
                            identifier = R.mipmap.ic_assistant_do_0
                        }
                        it.resId = identifier
                    }
                    // The same entity is passed on, with its items changed in place.
                    it
                }
        // doNet takes the mapped observable, so the drawable lookup runs when the request
        // completes.
        doNet(observer, observable)
    }
}
