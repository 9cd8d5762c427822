/*
 * Presenter for the praise message list: it requests one page of praise messages from the model
 * and passes that page's records to the view.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.MsgPraiseBeen
import com.obrivex.gravida.mvp.contract.MsgPraiseContract
import com.obrivex.gravida.mvp.model.MsgPraiseModelImpl

class MsgPraisePresenterImpl(view: MsgPraiseContract.View) :
    BasePresenterImpl<MsgPraiseContract.View, MsgPraiseContract.Model>(view),
    MsgPraiseContract.Presenter {

    override val mModel: MsgPraiseContract.Model by lazy { MsgPraiseModelImpl() }

    /**
     * 描述：加载赞 列表
     */
    override fun loadPraises(page: Int) {
        // The page number goes unchanged to the model, and the view receives only result.records,
        // so any other fields of the paged response are not used here.
        mModel.loadPraiseMessages(object : CommonObserver<NetBaseListBeen<MsgPraiseBeen>>() {
            override fun onSuccess(result: NetBaseListBeen<MsgPraiseBeen>) {
                mView.showPraiseMessages(result.records)
            }
        }, page)
    }
}
