/*
 * Fetches a single page of one hospital's notices through ApiService, always asking for 20 rows.
 * The request and the caller's observer go to the inherited subscribe, so any threading and
 * delivery rules come from BaseModelImpl.
 */
package com.obrivex.gravida.ui.record.notice

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.HospitalNoticeBeen
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class HospitalNoticeModelImpl : BaseModelImpl<ApiService>(), HospitalNoticeContract.Model {
    override val api: ApiService by lazy {
        NetManager.getInstance().create(ApiService::class.java)
    }

    /**
     * This page size of 20 has to match the 20 the activity compares against when it decides
     * whether more pages exist.
     */
    override fun loadHospitalNotices(observer: Observer<NetBaseEntity<NetBaseListBeen<HospitalNoticeBeen>>>,
                                     hospitalId: String, page: Int) {
        subscribe(observer,
                api.getHospitalNotices(hospitalId, page, 20))
    }
}
