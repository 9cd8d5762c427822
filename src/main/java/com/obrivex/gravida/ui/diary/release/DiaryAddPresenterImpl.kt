/*
 * Connects the diary screen to its model. submitDiary passes the params and images to a lazily
 * created DiaryAddModelImpl, along with an observer whose success value goes to the view's
 * showSubmitResult.
 */
package com.obrivex.gravida.ui.diary.release

import com.dratetix.lib_base.MultipleFileIm
import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.request.RQDiaryAddBeen

class DiaryAddPresenterImpl(view: DiaryAddContract.View) :
    BasePresenterImpl<DiaryAddContract.View, DiaryAddContract.Model>(view), DiaryAddContract.Presenter {
    override val mModel: DiaryAddContract.Model by lazy {
        DiaryAddModelImpl()
    }

    fun submitDiary(params: RQDiaryAddBeen, imageList: List<MultipleFileIm>) {
        mModel.submitDiary(object : CommonObserver<Boolean>() {
            override fun onSuccess(t: Boolean) {
                mView.showSubmitResult(t)
            }
        }, params, imageList)
    }
}
