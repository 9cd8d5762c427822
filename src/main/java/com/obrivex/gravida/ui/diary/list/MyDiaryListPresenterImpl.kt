/*
 * Connects the list screen to the model: loadPage asks the model for a page and, on success,
 * passes that page's records to the view's showDiaries.
 */
package com.obrivex.gravida.ui.diary.list

import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.DiaryBeen

class MyDiaryListPresenterImpl(view: MyDiaryListContract.View) :
    BasePresenterImpl<MyDiaryListContract.View, MyDiaryListContract.Model>(view), MyDiaryListContract.Presenter {

    override val mModel: MyDiaryListContract.Model by lazy {
        MyDiaryListModelImpl()
    }

    fun loadPage(page: Int) {
        // The page number is passed through unchanged, and the presenter keeps no paging state of
        // its own.
        mModel.loadDiaries(object : CommonObserver<NetBaseListBeen<DiaryBeen>>() {
            override fun onSuccess(result: NetBaseListBeen<DiaryBeen>) {
                mView.showDiaries(result.records)
            }
        }, page)
    }
}
