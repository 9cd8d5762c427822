/*
 * Loads and changes the user's "special" packages through the shared ApiService. Each method
 * builds an Observable from a request and passes it, with the caller's observer, to doNet from
 * BaseModelImpl. loadSeniorPackages also reshapes the response so that only bought packages reach
 * the observer.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.SeniorPackageBeen
import com.obrivex.gravida.mvp.contract.MySpecialContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.utils.SharedPrefUtil
import io.reactivex.Observer

class MySpecialModelImpl : BaseModelImpl<ApiService>(), MySpecialContract.Model {
    /**
     * Created on first use through NetManager, so no service is built until a request is made.
     */
    override val api by lazy { NetManager.getInstance().createService(ApiService::class.java) }

    override fun saveSpecialSelection(observer: Observer<NetBaseEntity<Boolean>>, list: List<String>) {
        // The given list goes unchanged to the cancel endpoint.
        val observable = api.cancelSpecialPackages(list)
        doNet(observer, observable)
    }

    /**
     * The stored userStatus is sent with the request, or -2 when nothing has been saved under that
     * key.
     */
    override fun loadSeniorPackages(observer: Observer<NetBaseEntity<List<SeniorPackageBeen>>>) {
        // Keep only the packages that have already been bought
        val observable = api.fetchSeniorPackages(SharedPrefUtil.open("GRAVIDA").getInt("userStatus", -2)).map {
            // A new entity is built rather than changing the response, and it copies resCode and
            // errMsg so the observer still sees the server's status.
            val resultEntity = NetBaseEntity<List<SeniorPackageBeen>>()
            val resultList = ArrayList<SeniorPackageBeen>()
            // Only asBuy exactly true passes, so null counts as not bought; a null result gives an
            // empty list, never null.
            it.result?.filter { assistant -> assistant.asBuy == true }?.forEach { order ->
                resultList.add(order)
            }
            resultEntity.result = resultList
            resultEntity.resCode = it.resCode
            resultEntity.errMsg = it.errMsg
            resultEntity
        }
        doNet(observer, observable)
    }
}
