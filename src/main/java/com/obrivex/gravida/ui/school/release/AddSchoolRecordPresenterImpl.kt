/*
 * Sends the school-record screen's three actions to the model and passes each answer to the view.
 * Loading by id fills the form. Update and add send the record with its files and report back only
 * a success flag.
 */
package com.obrivex.gravida.ui.school.release

import com.dratetix.lib_base.MultipleFileIm
import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.request.RQRecordSchoolBeen

class AddSchoolRecordPresenterImpl(view: AddSchoolRecordContract.View) :
    BasePresenterImpl<AddSchoolRecordContract.View, AddSchoolRecordContract.Model>(view),
    AddSchoolRecordContract.Presenter {

    /**
     * Created on first use, so the model exists only once a request needs it.
     */
    override val mModel: AddSchoolRecordContract.Model by lazy { AddSchoolRecordModelImpl() }

    fun getRecord(id: String) {
        mModel.loadSchoolRecord(object : CommonObserver<RQRecordSchoolBeen>() {
            override fun onSuccess(t: RQRecordSchoolBeen) = mView.showSchoolRecord(t)
        }, id)
    }

    fun updateRecord(params: RQRecordSchoolBeen, files: List<MultipleFileIm>) {
        mModel.updateSchoolRecord(object : CommonObserver<Boolean>() {
            override fun onSuccess(t: Boolean) = mView.showUpdateResult(t)
        }, params, files)
    }

    fun addRecord(params: RQRecordSchoolBeen, files: List<MultipleFileIm>) {
        mModel.addSchoolRecord(object : CommonObserver<Boolean>() {
            override fun onSuccess(t: Boolean) = mView.showAddResult(t)
        }, params, files)
    }
}
