/*
 * Fetches reports and category titles through ApiService and reshapes each response before it
 * reaches the observer via subscribe. Reports arrive grouped in tables. loadReports flattens them
 * into one list, where each table adds a header row followed by its reports. Titles pass through
 * as they are, except for flagging the entry whose id equals dicId.
 */
package com.obrivex.gravida.ui.inspection.report.list

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.NetReportBeen
import com.obrivex.gravida.entity.response.ReportTitleBeen
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

/**
 * 检查报告列表
 */
class ReportModelImpl : BaseModelImpl<ApiService>(), ReportContract.Model {

    override val api: ApiService by lazy { NetManager.getInstance().create(ApiService::class.java) }


    override fun loadReports(observer: Observer<NetBaseEntity<MutableList<NetReportBeen.ReportBeen>>>, dicId: String) {
        subscribe(
            observer, api.getAllReports(dicId).map {
                // A new envelope copies resCode and errMsg so the observer still gets the response
                // status.
                val entity = NetBaseEntity<MutableList<NetReportBeen.ReportBeen>>()
                entity.resCode = it.resCode
                entity.errMsg = it.errMsg
                val realList = mutableListOf<NetReportBeen.ReportBeen>()
                // Example: table A with two reports and table B with one give five rows: head A,
                // a1, a2, head B, b1. A null result gives an empty list.
                it.result?.forEach { table ->
                    realList.add(NetReportBeen.ReportBeen("", table.name, true))
                    realList.addAll(table.list)
                }
                entity.result = realList
                entity
            }
        )
    }

    override fun loadReportTitles(observer: Observer<NetBaseEntity<MutableList<ReportTitleBeen>>>, dicId: String) {
        subscribe(
            observer, api.getReportColumns().map {
                // Every other entry gets isSelect false. A null result passes through unchanged.
                it.result?.forEach { bean ->
                    bean.isSelect = bean.id == dicId
                }
                it
            }
        )
    }
}
