/*
 * Sends a user's feedback as an RQSuggestBeen through the lazily created FeedBackModelImpl and
 * reports the Boolean result to the view.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.request.RQSuggestBeen
import com.obrivex.gravida.mvp.contract.FeedBackContract
import com.obrivex.gravida.mvp.model.FeedBackModelImpl

class FeedBackPresenterImpl(view: FeedBackContract.View) : BasePresenterImpl<FeedBackContract.View,FeedBackContract.Model>(view),FeedBackContract.Presenter {
  override val mModel: FeedBackContract.Model by lazy { FeedBackModelImpl() }

  fun submitFeedback(params: RQSuggestBeen) {
    // The request object goes to the model after the observer, in the same argument order the
    // other presenters use.
    mModel.submitFeedback(object : CommonObserver<Boolean>() {
      override fun onSuccess(t: Boolean) {
        mView.showFeedbackResult(t)
      }

    },params)
  }

}
