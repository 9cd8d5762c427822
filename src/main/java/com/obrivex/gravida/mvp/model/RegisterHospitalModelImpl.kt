/*
 * Searches hospitals for an activation code one page at a time, passing the server's paged list
 * response straight to the observer via doNet.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.RegisterHospitalBeen
import com.obrivex.gravida.mvp.contract.RegisterHospitalContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class RegisterHospitalModelImpl : BaseModelImpl<ApiService>(), RegisterHospitalContract.Model {

    override val api by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }

    override fun searchHospitals(
        observer: Observer<NetBaseEntity<NetBaseListBeen<RegisterHospitalBeen>>>,
        activeCode: String,
        keyword: String?,
        page: Int
    ) {
        // The page size is fixed at 20; keyword may be null and is forwarded as is, and page goes
        // to the server unchanged.
        doNet(observer, api.fetchActivationHospitals(activeCode, keyword, page, 20))
    }
}
