/*
 * Presenter for the reply message list, which loads a page of replies through the model and shows
 * its records in the view on success.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.MsgReplyBeen
import com.obrivex.gravida.mvp.contract.MsgReplyContract
import com.obrivex.gravida.mvp.model.MsgReplyModelImpl

class MsgReplyPresenterImpl(view: MsgReplyContract.View) :
    BasePresenterImpl<MsgReplyContract.View, MsgReplyContract.Model>(view),
    MsgReplyContract.Presenter {

    override val mModel: MsgReplyContract.Model by lazy { MsgReplyModelImpl() }

    /**
     * 描述：加载回复 列表
     */
    override fun loadReplies(page: Int) {
        // page is forwarded as given, and only the records list of the NetBaseListBeen reaches
        // showReplyMessages.
        mModel.loadReplyMessages(object : CommonObserver<NetBaseListBeen<MsgReplyBeen>>() {
            override fun onSuccess(result: NetBaseListBeen<MsgReplyBeen>) {
                mView.showReplyMessages(result.records)
            }
        }, page)
    }
}
