/*
 * Connects the notice screen to its model. loadNotices starts a request with an anonymous
 * CommonObserver and, on success, passes only the page's records to the view. The model is created
 * lazily the first time a page is loaded.
 */
package com.obrivex.gravida.ui.record.notice

import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.HospitalNoticeBeen

class HospitalNoticePresenterImpl(view: HospitalNoticeContract.View) :
        BasePresenterImpl<HospitalNoticeContract.View, HospitalNoticeContract.Model>(view),
        HospitalNoticeContract.Presenter {
    override val mModel: HospitalNoticeContract.Model by lazy { HospitalNoticeModelImpl() }

    fun loadNotices(hospitalId: String, page: Int) {
        mModel.loadHospitalNotices(object : CommonObserver<NetBaseListBeen<HospitalNoticeBeen>>() {
            // Only onSuccess is overridden here, so every other outcome follows CommonObserver's
            // own handling and showHospitalNotices is not called.
            override fun onSuccess(result: NetBaseListBeen<HospitalNoticeBeen>) {
                view.showHospitalNotices(result.records)
            }
        }, hospitalId, page)
    }

}
