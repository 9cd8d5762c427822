/*
 * Fetches report details over the network. The API proxy is created from NetManager on first use,
 * and the request observable is handed, with the caller's observer, to the base class's subscribe.
 */
package com.obrivex.gravida.ui.inspection.report.details

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.ReportDetailsBeen
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class ReportDetailsModelImpl : BaseModelImpl<ApiService>(), ReportDetailsContract.Model {
    override val api: ApiService by lazy { NetManager.getInstance().create(ApiService::class.java) }
    override fun loadReportDetails(observer: Observer<NetBaseEntity<ReportDetailsBeen>>, id: String) {
        subscribe(observer, api.getReportDetails(id))
    }
}
