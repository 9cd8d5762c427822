/*
 * Carries out the record screen's network calls. Each method takes the presenter's observer,
 * builds the matching ApiService request and hands both to the base class's subscribe. The
 * ApiService is created lazily from the NetManager singleton on the first call.
 */
package com.obrivex.gravida.ui.record.details

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.RQRecordParam
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class RecordDetailsModelImpl : BaseModelImpl<ApiService>(), RecordDetailsContract.Model {

    override val api: ApiService by lazy { NetManager.getInstance().createService(ApiService::class.java) }
    override fun addRecordDetails(observer: Observer<NetBaseEntity<Boolean>>, params: RQRecordParam) {
        subscribe(observer, api.addRecord(params))
    }

    override fun updateRecordDetails(observer: Observer<NetBaseEntity<Boolean>>, params: RQRecordParam) {
        subscribe(observer, api.updateRecord(params))
    }

    override fun loadRecordDetails(observer: Observer<NetBaseEntity<RQRecordParam.AllRecordParam>>, id: String) {
        subscribe(observer,api.getRecordInfo(id))
    }

}
