package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.DateAllBeen
import com.obrivex.gravida.mvp.contract.PeriodContract
import com.obrivex.gravida.mvp.model.PeriodModelImpl

class PeriodPresenterImpl(view: PeriodContract.View) : BasePresenterImpl<PeriodContract.View, PeriodContract.Model>(view), PeriodContract.Presenter {
    override val mModel: PeriodContract.Model by lazy { PeriodModelImpl() }
    private var lastDate: String = ""

    override fun selectDate(localDate: String) {
        // Same date as the last successful load: skip both onDateChanged and the reload.
        if (this.lastDate == localDate) {
            //避免重复请求
            return
        }
        this.mView.showLoading()
        // Set only once the load returns a result, so a date whose load failed can be
        // selected again.
        this.mModel.loadPeriodData(object : CommonObserver<DateAllBeen>() {
            override fun onResult(result: DateAllBeen) {
                lastDate = localDate
                mView.showPeriodData(result)
            }
        }, localDate)
    }

}
