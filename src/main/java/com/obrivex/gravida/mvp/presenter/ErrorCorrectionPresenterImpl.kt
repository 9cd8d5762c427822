/*
 * Backs an error-correction form: it loads the reasons a user can pick from and submits a
 * filled-in RQErrorCorrectBeen, both through the lazily created ErrorCorrectionModelImpl. The
 * reason list uses a plain RxJava Observer whose Disposable goes to addDisposable, while
 * submission uses CommonObserver.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.request.RQErrorCorrectBeen
import com.obrivex.gravida.entity.response.ErrorReasonBeen
import com.obrivex.gravida.mvp.contract.ErrorCorrectionContract
import com.obrivex.gravida.mvp.model.ErrorCorrectionModelImpl
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ErrorCorrectionPresenterImpl(view: ErrorCorrectionContract.View)
  : BasePresenterImpl<ErrorCorrectionContract.View, ErrorCorrectionContract.Model>(view), ErrorCorrectionContract.Presenter {
  override val mModel: ErrorCorrectionContract.Model by lazy { ErrorCorrectionModelImpl() }


  fun loadErrorReasons() {
    mModel.fetchErrorReasons(object : Observer<List<ErrorReasonBeen>> {
      override fun onComplete() {
      }

      override fun onSubscribe(d: Disposable) {
        addDisposable(d)
      }

      override fun onNext(t: List<ErrorReasonBeen>) {
        mView.showErrorReasons(t)
      }

      override fun onError(e: Throwable) {
      }

    })
  }

  fun submitErrorCorrection(params: RQErrorCorrectBeen) {
    mModel.submitErrorCorrection(object : CommonObserver<Boolean>() {
      override fun onSuccess(t: Boolean) {
        // The model's Boolean reaches the view unchanged, so the view decides what true or false
        // means to the user.
        mView.showErrorCorrectionResult(t)
      }

    }, params)
  }
}
