/*
 * Sends an image-text post to a lazily created model and passes the model's Boolean result to the
 * view through showPublishResult, the only view call this presenter makes.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.request.RQCommentBeen
import com.obrivex.gravida.mvp.contract.ImageTextReleaseContract
import com.obrivex.gravida.mvp.model.ImageTextReleaseModelImpl

/**
 * 图文发布 Presenter 实现类
 */
class ImageTextReleasePresenterImpl(view: ImageTextReleaseContract.View) :
    BasePresenterImpl<ImageTextReleaseContract.View, ImageTextReleaseContract.Model>(view), ImageTextReleaseContract.Presenter {

    /**
     * The model is built on first access, so none exists until the first publish request.
     */
    override val mModel: ImageTextReleaseContract.Model by lazy { ImageTextReleaseModelImpl() }

    /**
     * 发布图文
     */
    fun publish(been: RQCommentBeen) {
        mModel.publishImageText(object : CommonObserver<Boolean>() {
            override fun onSuccess(result: Boolean) {
                mView.showPublishResult(result)
            }
        }, been)
    }
}
