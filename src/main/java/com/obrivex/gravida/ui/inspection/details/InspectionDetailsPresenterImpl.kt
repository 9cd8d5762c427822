/*
 * Presenter for the inspection details screen: each call goes to the lazily built model. The two
 * calls that pass a CommonObserver push only successful results back to the view. Saving remind
 * settings passes no observer, so nothing comes back to the view from it.
 */
package com.obrivex.gravida.ui.inspection.details

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.InspectionDetailsBeen
import com.obrivex.gravida.entity.response.RemindSettingBeen

class InspectionDetailsPresenterImpl(view : InspectionDetailsContract.View) : BasePresenterImpl<InspectionDetailsContract.View, InspectionDetailsContract.Model>(view), InspectionDetailsContract.Presenter {
    override val mModel: InspectionDetailsContract.Model by lazy { InspectionDetailsModelImpl() }

    override fun updateStatus(dicId: String, checked: Boolean) {
        // The requested checked flag goes to the view along with the server's result, so the view
        // knows which state was asked for.
        mModel.updateCompleteStatus(object : CommonObserver<Boolean>() {
            override fun onSuccess(result: Boolean) {
                view.showCompleteStatus(result,checked)
            }
        }, dicId,checked)
    }

    override fun saveRemindSetting(params: RemindSettingBeen) {
        mModel.saveRemindSetting(params)
    }

    override fun loadDetails(dicId: String) {
        mModel.loadInspectionDetails(object :CommonObserver<InspectionDetailsBeen>(){
            override fun onSuccess(result: InspectionDetailsBeen) {
                view.showInspectionDetails(result)
            }
        },dicId)
    }
}
