/*
 * Links the activity to the model: loadRecords asks the model for a page and, on success, passes
 * that page's records to the view. Only the success path is overridden here, so other outcomes go
 * through CommonObserver.
 */
package com.obrivex.gravida.ui.school

import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.request.RQRecordSchoolBeen

class SchoolRecordPresenterImpl(view: SchoolRecordContract.View) :
    BasePresenterImpl<SchoolRecordContract.View, SchoolRecordContract.Model>(view),
    SchoolRecordContract.Presenter {

    /**
     * The model is built lazily, on the first call to loadRecords.
     */
    override val mModel: SchoolRecordContract.Model by lazy { SchoolRecordModelImpl() }

    fun loadRecords(current: Int) {
        mModel.loadSchoolRecords(object : CommonObserver<NetBaseListBeen<RQRecordSchoolBeen>>() {

            override fun onSuccess(result: NetBaseListBeen<RQRecordSchoolBeen>) {
                // Only records reaches the view, and the activity uses its own page counter to
                // decide whether to clear or append.
                view.showSchoolRecords(result.records)
            }
        }, current)
    }
}
