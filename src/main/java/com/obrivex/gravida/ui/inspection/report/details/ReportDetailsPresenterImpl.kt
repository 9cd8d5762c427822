/*
 * Links the view and the model. loadReportDetails passes the id to the model along with an
 * observer. Only that observer's success path forwards the parsed report to showReportDetails; any
 * other outcome is handled by CommonObserver.
 */
package com.obrivex.gravida.ui.inspection.report.details

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.ReportDetailsBeen

class ReportDetailsPresenterImpl(view: ReportDetailsContract.View) : BasePresenterImpl<ReportDetailsContract.View, ReportDetailsContract.Model>(view), ReportDetailsContract.Presenter {
    override val mModel: ReportDetailsContract.Model by lazy { ReportDetailsModelImpl() }
    fun loadReportDetails(id: String) {
        mModel.loadReportDetails(object : CommonObserver<ReportDetailsBeen>() {
            override fun onSuccess(result: ReportDetailsBeen) {
                mView.showReportDetails(result)
            }
        }, id)
    }
}
