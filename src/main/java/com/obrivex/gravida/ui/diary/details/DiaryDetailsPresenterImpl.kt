/*
 * Asks the model for one diary by id and hands a successful result to the view.
 */
package com.obrivex.gravida.ui.diary.details

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.DiaryDetailsBeen

/**
 * 说明: 日记详情——🕹指挥官
 */
class DiaryDetailsPresenterImpl(view: DiaryDetailsContract.View) :
    BasePresenterImpl<DiaryDetailsContract.View, DiaryDetailsContract.Model>(view),
    DiaryDetailsContract.Presenter {

    /**
     * Created lazily on first access.
     */
    override val mModel: DiaryDetailsContract.Model by lazy { DiaryDetailsModelImpl() }

    /**
     * Only onSuccess is overridden, so any other outcome follows CommonObserver's own handling.
     */
    fun loadDiaryDetails(diaryId: String) {
        mModel.loadDiaryDetails(
            object : CommonObserver<DiaryDetailsBeen>() {
                override fun onSuccess(been: DiaryDetailsBeen) {
                    mView.showDiaryDetails(been)
                }
            },
            diaryId
        )
    }
}
