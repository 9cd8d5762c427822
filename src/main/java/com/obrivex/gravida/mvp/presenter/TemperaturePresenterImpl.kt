/*
 * Drives the temperature screen: it loads readings by date, saves a reading, and reads or switches
 * reminder settings, and it forwards each result to the view. Some calls use CommonObserver, while
 * others implement RxJava's Observer directly. The remind-related calls register their Disposable
 * with addDisposable. lastRequestedDate is the only state the presenter keeps, and
 * loadTemperatures uses it to skip a repeat request for the same date.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.request.RQTemperature
import com.obrivex.gravida.entity.response.RemindSettingBeen
import com.obrivex.gravida.entity.response.TemperatureBeen
import com.obrivex.gravida.mvp.contract.TemperatureContract
import com.obrivex.gravida.mvp.model.TemperatureModelImpl
import com.obrivex.gravida.utils.LogUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class TemperaturePresenterImpl(view: TemperatureContract.View) :
        BasePresenterImpl<TemperatureContract.View, TemperatureContract.Model>(view),
        TemperatureContract.Presenter {

    override val mModel: TemperatureContract.Model by lazy { TemperatureModelImpl() }
    private var lastRequestedDate = ""

    fun loadTemperatureByDate(currentDate: String) {
        // This raw Observer does not pass its Disposable to addDisposable, and its onError is
        // empty, so a failed load leaves the view without any callback.
        mModel.loadTemperatures(object : io.reactivex.Observer<List<TemperatureBeen>> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }

            override fun onNext(t: List<TemperatureBeen>) {
                view.showAllTemperatures(t)
            }
        }, currentDate)
    }

    fun saveTemperature(data: RQTemperature) {
        mModel.saveTemperature(object : CommonObserver<Boolean>() {
            override fun onSuccess(r: Boolean) {
                view.showSaveResult(r)
            }
        }, data)
    }

    fun disableRemind(params: RemindSettingBeen) {
        mModel.disableRemind(object : io.reactivex.Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
            }

            override fun onNext(r: Boolean) {
                view.showDisableResult(r)
            }
        }, params)
    }

    fun updateRemindSetting(params: RemindSettingBeen) {
        mModel.enableRemind(object : io.reactivex.Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            // This is the only remind call that logs its errors; even so, the view gets no
            // callback on failure.
            override fun onError(e: Throwable) {
                LogUtils.d("onError->" + e.message, "TemperaturePresenterImpl")
            }

            override fun onComplete() {
            }

            override fun onNext(r: Boolean) {
                view.showEnableResult(r)
            }
        }, params)
    }

    fun loadRemindSetting(params: RemindSettingBeen) {
        mModel.loadRemindSetting(object : Observer<RemindSettingBeen> {
            override fun onError(e: Throwable) {
            }

            override fun onNext(t: RemindSettingBeen) {
                view.showRemindSetting(t)
            }

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onComplete() {
            }
        }, params)
    }

    /**
     * Returns early when localDate equals the last requested date, so two calls with the same date
     * issue one request. The date is stored before the request starts, so a repeat call returns
     * early even if the first request has not finished or did not succeed.
     */
    fun loadTemperatures(localDate: String, dates: List<TemperatureBeen>) {
        if (localDate == lastRequestedDate) return
        view.showLoading()
        this.lastRequestedDate = localDate
        mModel.fetchTemperatures(object : CommonObserver<List<TemperatureBeen>>() {
            override fun onSuccess(result: List<TemperatureBeen>) {
                view.showRecentTemperatures(result)
            }
        }, localDate, dates)
    }
}
