/*
 * Presenter for the inspection list. loadData asks the lazily built model for inspections and
 * hands a successful list straight to the view's showInspections.
 */
package com.obrivex.gravida.ui.inspection.list

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.InspectionBeen

class InspectionListPresenterImpl(view: InspectionListContract.View) :
    BasePresenterImpl<InspectionListContract.View, InspectionListContract.Model>(view),
    InspectionListContract.Presenter {
    override val mModel: InspectionListContract.Model by lazy { InspectionListModelImpl() }

    override fun loadData() {
        mModel.loadInspections(object : CommonObserver<List<InspectionBeen>>() {
            override fun onSuccess(result: List<InspectionBeen>) {
                view.showInspections(result)
            }
        })
    }
}
