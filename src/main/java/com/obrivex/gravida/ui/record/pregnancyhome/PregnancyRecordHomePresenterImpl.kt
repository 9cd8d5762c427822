/*
 * Connects the record home view to its model. requestRecords asks the model, which is created
 * lazily on first use, for the hospital record and forwards a successful result to the view's
 * showRecordHospital.
 */
package com.obrivex.gravida.ui.record.pregnancyhome

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.RecordHospitalBeen

class PregnancyRecordHomePresenterImpl(view: PregnancyRecordHomeContract.View) :
    BasePresenterImpl<PregnancyRecordHomeContract.View, PregnancyRecordHomeContract.Model>(view),
    PregnancyRecordHomeContract.Presenter {
    override val mModel: PregnancyRecordHomeContract.Model by lazy {
        PregnancyRecordHomeModelImpl()
    }

    override fun requestRecords() {
        mModel.loadRecordHospital(object : CommonObserver<RecordHospitalBeen>() {
            // Only success is overridden here. Any other outcome is left to CommonObserver.
            override fun onSuccess(result: RecordHospitalBeen) {
                view.showRecordHospital(result)
            }

        })
    }

}
