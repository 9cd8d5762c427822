/*
 * Loads the list of extra info entries for one hospital id and hands the request to doNet with the
 * caller's observer. The ApiService is created lazily through NetManager on first access.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.HospitalExtraInfoBeen
import com.obrivex.gravida.mvp.contract.HospitalExtraInfoContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observable
import io.reactivex.Observer

/**
 * 医院详情额外参数 modelImpl
 */
class HospitalExtraInfoModelImpl : BaseModelImpl<ApiService>(), HospitalExtraInfoContract.Model {
    override val api: ApiService by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }

    override fun fetchExtraInfo(
        observer: Observer<NetBaseEntity<List<HospitalExtraInfoBeen>>>,
        hospitalId: String
    ) {
        val call: Observable<NetBaseEntity<List<HospitalExtraInfoBeen>>> =
            api.fetchHospitalExtraInfo(hospitalId).map {
                it
            }
        // The observer receives the whole list wrapped in a single NetBaseEntity.
        doNet(observer, call)
    }
}
