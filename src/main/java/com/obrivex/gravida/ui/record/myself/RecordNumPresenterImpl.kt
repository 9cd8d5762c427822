/*
 * Links the view to the model: loadRecords passes a CommonObserver whose onSuccess hands the built
 * list straight to showRecords, and any other outcome is left to CommonObserver.
 */
package com.obrivex.gravida.ui.record.myself

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.RecordBeen

class RecordNumPresenterImpl(view: RecordNumContract.View) :
    BasePresenterImpl<RecordNumContract.View, RecordNumContract.Model>(view),
    RecordNumContract.Presenter {

    override val mModel: RecordNumContract.Model by lazy {  RecordNumModelImpl()  }


    fun loadRecords(sex: Int) {
        mModel.loadRecords(object: CommonObserver<List<RecordBeen>>() {

            override fun onSuccess(data: List<RecordBeen>) {
                mView.showRecords(data)
            }
        },sex)
    }
}
