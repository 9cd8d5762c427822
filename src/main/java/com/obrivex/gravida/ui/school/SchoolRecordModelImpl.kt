/*
 * Requests one page of records from the network API, asking for page current with a fixed page
 * size of 20. It hands that request and the presenter's observer to the base class's subscribe.
 */
package com.obrivex.gravida.ui.school

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.request.RQRecordSchoolBeen
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager

import io.reactivex.Observer

class SchoolRecordModelImpl : BaseModelImpl<ApiService>(), SchoolRecordContract.Model {

    /**
     * The API client is created on first use and then reused for every later page.
     */
    override val api: ApiService by lazy { NetManager.getInstance().create(ApiService::class.java) }

    override fun loadSchoolRecords(observer: Observer<NetBaseEntity<NetBaseListBeen<RQRecordSchoolBeen>>>,
                                   current: Int) {
        // 20 is the page size that the activity compares each reply against.
        subscribe(observer, api.getSchoolAttendPage(current,20))
    }
}
