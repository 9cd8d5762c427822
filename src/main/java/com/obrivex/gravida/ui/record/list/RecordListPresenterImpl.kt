/*
 * Turns a page request from the view into a model call. When the response succeeds, it forwards
 * the records inside it to the view's showRecordList.
 */
package com.obrivex.gravida.ui.record.list

import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.RecordListBeen

class RecordListPresenterImpl(view: RecordListContract.View)
    : BasePresenterImpl<RecordListContract.View, RecordListContract.Model>(view), RecordListContract.Presenter {

    /**
     * The model is created on the first fetch.
     */
    override val mModel: RecordListContract.Model by lazy { RecordListModelImpl() }

    override fun fetchRecords(recordId: Int, recordType: Int, current: Int) {
        // Only onSuccess is overridden, so this presenter calls nothing on the view when a request
        // fails.
        mModel.loadRecordList(object : CommonObserver<NetBaseListBeen<RecordListBeen>>() {
            override fun onSuccess(been: NetBaseListBeen<RecordListBeen>) {
                view.showRecordList(been.records)
            }
        }, recordId, recordType, current)
    }
}
