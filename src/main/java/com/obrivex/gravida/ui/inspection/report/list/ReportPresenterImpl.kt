/*
 * Connects the report screen to ReportModelImpl. Each load method hands the model an observer
 * whose onSuccess forwards the result list to the view. The model is created lazily on the first
 * load.
 */
package com.obrivex.gravida.ui.inspection.report.list

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.NetReportBeen
import com.obrivex.gravida.entity.response.ReportTitleBeen

class ReportPresenterImpl(view: ReportContract.View) :
    BasePresenterImpl<ReportContract.View, ReportContract.Model>(view),
    ReportContract.Presenter {

    override val mModel: ReportContract.Model by lazy {
        ReportModelImpl()
    }

    /**
     * Called on start and again when a popup title is picked; each success replaces the list on
     * screen.
     */
    fun loadReportList(dicId: String) {
        mModel.loadReports(object : CommonObserver<MutableList<NetReportBeen.ReportBeen>>() {
            override fun onSuccess(result: MutableList<NetReportBeen.ReportBeen>) {
                mView.showReports(result)

            }
        }, dicId)
    }

    fun loadTitleList(dicId: String) {
        mModel.loadReportTitles(object : CommonObserver<MutableList<ReportTitleBeen>>() {
            override fun onSuccess(result: MutableList<ReportTitleBeen>) {
                mView.showReportTitles(result)
            }
        }, dicId)
    }
}
