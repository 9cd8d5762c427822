/*
 * Supplies the network call for one page of records. It builds the ApiService from NetManager on
 * first use. It then hands the base class's subscribe the observable for the requested page, with
 * a fixed page size of 20, together with the caller's observer.
 */
package com.obrivex.gravida.ui.record.list

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.RecordListBeen
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class RecordListModelImpl : BaseModelImpl<ApiService>(), RecordListContract.Model {

    /**
     * Because this is lazy, the service is built only when the first page is requested.
     */
    override val api: ApiService by lazy { NetManager.getInstance().createService(ApiService::class.java) }

    override fun loadRecordList(observer: Observer<NetBaseEntity<NetBaseListBeen<RecordListBeen>>>,
                                recordId: Int, recordType: Int, current: Int) {
        // 20 records per page
        subscribe(observer, api.getRecordPage(recordId, recordType, current, 20))
    }
}
