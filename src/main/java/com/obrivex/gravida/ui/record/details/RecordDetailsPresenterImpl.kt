/*
 * Forwards add, update and load requests for a record to the model and passes each successful
 * result to the view. Add and update both report a Boolean through showSubmitResult, and load
 * reports the whole record through showRecordDetails. Only success callbacks are handled here.
 */
package com.obrivex.gravida.ui.record.details

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.RQRecordParam

class RecordDetailsPresenterImpl(view: RecordDetailsContract.View) : BasePresenterImpl<RecordDetailsContract.View, RecordDetailsContract.Model>(view), RecordDetailsContract.Presenter {

    /**
     * Built lazily, so the model is only created on the first request.
     */
    override val mModel: RecordDetailsContract.Model by lazy { RecordDetailsModelImpl() }

    override fun addRecordDetails(params: RQRecordParam) {
        // Add and update share showSubmitResult, so the view cannot tell which one finished.
        mModel.addRecordDetails(object : CommonObserver<Boolean>() {
            override fun onSuccess(t: Boolean) = view.showSubmitResult(t)
        }, params)
    }

    override fun updateRecordDetails(params: RQRecordParam) {
        mModel.updateRecordDetails(object : CommonObserver<Boolean>() {
            override fun onSuccess(t: Boolean) = view.showSubmitResult(t)
        },params)
    }

    override fun loadRecordDetails(id: String) {
        mModel.loadRecordDetails(object : CommonObserver<RQRecordParam.AllRecordParam>() {
            override fun onSuccess(result: RQRecordParam.AllRecordParam) {
                view.showRecordDetails(result)
            }
        },id)
    }

}
