/*
 * Connects the reminder-settings screen to its model. Each public method hands the model an RxJava
 * Observer and registers the subscription through addDisposable in onSubscribe. It then forwards
 * the emitted value to the matching view callback. Save, remove and switch also pass the same
 * params object back to the view, so the view knows which setting a result belongs to. Errors are
 * logged under this class's tag, and only the remove path also notifies the view on failure.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.RemindSettingBeen
import com.obrivex.gravida.mvp.contract.RemindSettingContract
import com.obrivex.gravida.mvp.model.RemindSettingModelImpl
import com.obrivex.gravida.utils.LogUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class RemindSettingPresenterImpl(view: RemindSettingContract.View) : BasePresenterImpl<RemindSettingContract.View, RemindSettingContract.Model>(view), RemindSettingContract.Presenter {
    /**
     * Built on first access, so the model is created when the first request runs rather than when
     * the presenter is constructed.
     */
    override val mModel: RemindSettingContract.Model by lazy { RemindSettingModelImpl() }

    fun loadRemindSettings() {
        mModel.loadRemindSettings(object : Observer<List<RemindSettingBeen>> {
            override fun onSubscribe(d: Disposable) {
                // Registered with the base presenter as soon as the request starts, before any
                // value arrives.
                addDisposable(d)
            }

            override fun onNext(value: List<RemindSettingBeen>) {
               // Each emitted list goes straight to the view, so if the model emits more than once
               // the view is refreshed each time.
               mView.showRemindSettings(value)
            }

            override fun onError(e: Throwable) {
                // Failure is only logged here, and the view receives no callback.
                LogUtils.d("onError->" + e.message, "RemindSettingPresenterImpl")
            }

            override fun onComplete() {

            }

        })
    }

    fun saveRemindSetting(params: RemindSettingBeen) {
        mModel.addRemindSetting(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(t: Boolean) {
                // params is captured from the enclosing call and returned with the flag, so the
                // view can update that particular setting.
                mView.showSaveResult(t, params)
            }

            override fun onError(e: Throwable) {
                LogUtils.d("onError->" + e.message, "RemindSettingPresenterImpl")
            }

            override fun onComplete() {

            }

        },params)
    }

    fun removeRemindSetting(params: RemindSettingBeen) {
        mModel.deleteRemindSetting(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(t: Boolean) {
                mView.showDeleteResult(t, params)
            }

            // A failed delete is logged and passed to the view as an unsuccessful result.
            override fun onError(e: Throwable) {
                LogUtils.d("onError->" + e.message, "RemindSettingPresenterImpl")
                mView.showDeleteResult(false, params)
            }

            override fun onComplete() {

            }

        },params)
    }

    /**
     * Goes through the model's updateRemindSetting and reports through showUpdateResult, passing
     * the same params back.
     */
    fun switchRemindSetting(params: RemindSettingBeen) {
        mModel.updateRemindSetting(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {
               addDisposable(d)
            }

            override fun onNext(t: Boolean) {
                mView.showUpdateResult(t, params)
            }

            override fun onError(e: Throwable) {
                // Only logged, so showUpdateResult is not called when the update fails.
                LogUtils.d("onError->" + e.message, "RemindSettingPresenterImpl")
            }

            override fun onComplete() {

            }

        },params)
    }
}
