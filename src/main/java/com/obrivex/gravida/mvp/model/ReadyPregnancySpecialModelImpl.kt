/*
 * Fetches the senior packages for the user status stored in preferences and hands the unmodified
 * response to the caller's observer through doNet.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.SeniorPackageBeen
import com.obrivex.gravida.mvp.contract.ReadyPregnancySpecialContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.utils.SharedPrefUtil
import io.reactivex.Observer

class ReadyPregnancySpecialModelImpl : BaseModelImpl<ApiService>(),
    ReadyPregnancySpecialContract.Model {

    override val api by lazy { NetManager.getInstance().createService(ApiService::class.java) }


    override fun loadSeniorPackages(observer: Observer<NetBaseEntity<List<SeniorPackageBeen>>>) {
        // The status is read from the GRAVIDA preferences on each call; -2 is sent when it was
        // never saved.
        doNet(observer, api.fetchSeniorPackages(SharedPrefUtil.open("GRAVIDA").getInt("userStatus", -2)))
    }
}
