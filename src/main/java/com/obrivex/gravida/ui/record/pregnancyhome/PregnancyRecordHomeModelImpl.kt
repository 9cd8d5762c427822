/*
 * Supplies network data to the record home presenter. It builds an ApiService from NetManager on
 * first use and passes the hospital record request, with the caller's observer, to the base class
 * subscribe.
 */
package com.obrivex.gravida.ui.record.pregnancyhome

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.RecordHospitalBeen
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class PregnancyRecordHomeModelImpl :
    BaseModelImpl<ApiService>(), PregnancyRecordHomeContract.Model {

    override val api: ApiService by lazy {
        NetManager.getInstance().create(ApiService::class.java)
    }

    override fun loadRecordHospital(observer: Observer<NetBaseEntity<RecordHospitalBeen>>) {
        subscribe(observer, api.getMineHospitalRecord())
    }


}
