/*
 * Connects the ovulation calculator screen to its model. Each public method passes the model an
 * RxJava Observer plus its own arguments, and that observer sends what the model emits to one view
 * method. Every subscription handle goes to the base presenter through addDisposable as soon as it
 * is issued.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.DateEntity
import com.obrivex.gravida.mvp.contract.CalculatorOvulationContract
import com.obrivex.gravida.mvp.model.CalculatorOvulationModelImpl
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.Date

class CalculatorOvulationPresenterImpl(view: CalculatorOvulationContract.View) : BasePresenterImpl<CalculatorOvulationContract.View, CalculatorOvulationContract.Model>(view), CalculatorOvulationContract.Presenter {

    /**
     * Created on the first read of mModel rather than when the presenter is constructed.
     */
    override val mModel: CalculatorOvulationContract.Model by lazy { CalculatorOvulationModelImpl() }


    /**
     * The observer is the model's first argument and date its second. Each emitted list goes
     * straight to showOvulationCalendar.
     */
    fun loadDateList(date: Date) {
        mModel.fetchOvulationDates(object : Observer<List<DateEntity>> {

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(t: List<DateEntity>) {
                mView.showOvulationCalendar(t)
            }

            override fun onError(e: Throwable) {

            }


            override fun onComplete() {

            }
        }, date)
    }

    /**
     * Works like loadDateList but calls the model's per-month fetch, and its lists go to
     * showOvulationDates instead.
     */
    fun loadDateHistory(date: Date) {
        mModel.fetchOvulationDatesForMonth(object : Observer<List<DateEntity>> {

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(t: List<DateEntity>) {
                mView.showOvulationDates(t)
            }

            override fun onError(e: Throwable) {

            }


            override fun onComplete() {

            }
        }, date)
    }

    /**
     * The model receives the caller's list and cycle values unchanged. The value it emits is typed
     * Any and never read, so each onNext only triggers refreshOvulationView.
     */
    fun calculate(dataList: List<DateEntity>, lastMenstrualDate: String, period: Int, menstrual: Int) {
        mModel.markOvulationDates(object : Observer<Any> {

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(t: Any) {
                mView.refreshOvulationView()
            }

            override fun onError(e: Throwable) {

            }


            override fun onComplete() {

            }
        }, dataList, lastMenstrualDate, period, menstrual)
    }
}
