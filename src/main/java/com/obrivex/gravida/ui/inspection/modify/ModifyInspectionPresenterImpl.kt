/*
 * Connects the modify screen to its model. The submit call goes straight to the model together
 * with an observer, and that observer hands the Boolean result to the view's showModifyResult.
 */
package com.obrivex.gravida.ui.inspection.modify

import com.dratetix.lib_base.MultipleFileIm
import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.request.RQInspectionModifyBeen

class ModifyInspectionPresenterImpl(v: ModifyInspectionContract.View):BasePresenterImpl<ModifyInspectionContract.View,ModifyInspectionContract.Model>(v),ModifyInspectionContract.Presenter{
    override val mModel: ModifyInspectionContract.Model by lazy { ModifyInspectionModelImpl() }

    override fun submitInspection(params: RQInspectionModifyBeen, fileList: MutableList<MultipleFileIm>) {
        mModel.submitInspectionModify(
                object : BasePresenterImpl<ModifyInspectionContract.View,ModifyInspectionContract.Model>.CommonObserver<Boolean>(){
                    // Receives the response data; false makes the view show its failure toast and
                    // stay open.
                    override fun onResult(data: Boolean) {
                        mView.showModifyResult(data)
                    }
                }
                ,params
                ,fileList)
    }

}
