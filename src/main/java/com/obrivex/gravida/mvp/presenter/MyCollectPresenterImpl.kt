/*
 * Requests a page of CollectBeen entries from MyCollectModelImpl and passes the records of the
 * returned NetBaseListBeen to the view. The model is created lazily on first access, and the view
 * changes only inside the observer's onSuccess.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.CollectBeen
import com.obrivex.gravida.mvp.contract.MyCollectContract
import com.obrivex.gravida.mvp.model.MyCollectModelImpl

class MyCollectPresenterImpl(view: MyCollectContract.View) : BasePresenterImpl<MyCollectContract.View, MyCollectContract.Model>(view), MyCollectContract.Presenter {
    override val mModel: MyCollectContract.Model by lazy { MyCollectModelImpl() }

    fun loadCollects(page: Int) {
        this.mModel.loadCollects(object : CommonObserver<NetBaseListBeen<CollectBeen>>() {
            override fun onSuccess(result: NetBaseListBeen<CollectBeen>) {
                mView.showCollects(result.records)
            }
        }, page)
    }
}
