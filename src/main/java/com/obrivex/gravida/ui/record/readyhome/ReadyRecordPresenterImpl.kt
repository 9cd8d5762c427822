/*
 * Connects the record screen's view to ReadyRecordModelImpl. Each public method starts one model
 * call with an anonymous CommonObserver whose onResult hands the server result to a matching view
 * method. The model is created lazily on first use. The view comes from the constructor through
 * BasePresenterImpl.
 */
package com.obrivex.gravida.ui.record.readyhome

import com.dratetix.lib_calendarview.entity.DayAttrsBeen
import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.request.RQMakeLoveBeen
import com.obrivex.gravida.entity.request.RQMenstruation
import com.obrivex.gravida.entity.request.RQTemperature
import com.obrivex.gravida.entity.request.RQWeightBeen

class ReadyRecordPresenterImpl(view: ReadyRecordContract.View) : BasePresenterImpl<ReadyRecordContract.View, ReadyRecordContract.Model>(view), ReadyRecordContract.Presenter {

    override val mModel: ReadyRecordContract.Model by lazy {
        ReadyRecordModelImpl()
    }

    /**
     * type plays no part in the request; it is passed back unchanged to showDayAttrs along with
     * the result. The model may update the DayAttrsBeen objects inside specialMap in place.
     */
    fun loadUserCalendar(localDate: String, specialMap: LinkedHashMap<String, DayAttrsBeen>, showLoadingDialog: Boolean, type: Int) {
        if (showLoadingDialog) {
            // When showLoadingDialog is true, the view shows its loading dialog before the request
            // starts.
            view.showLoadingDialog()
        }
        mModel.loadDayAttrs(object : CommonObserver<LinkedHashMap<String, DayAttrsBeen>>() {
            override fun onResult(result: LinkedHashMap<String, DayAttrsBeen>) {
                view.showDayAttrs(result, type)
            }
        }, localDate, specialMap)
    }

    /**
     * The temperature string is not read from params or the response. The view gets back exactly
     * the string passed here, together with the server's Boolean.
     */
    fun submitTemperature(params: RQTemperature, temperature: String) {
        mModel.addTemperature(object : CommonObserver<Boolean>() {
            override fun onResult(t: Boolean) {
                view.showTemperatureResult(t, temperature)
            }
        }, params)
    }

    /**
     * Works like submitTemperature: showWeightResult gets the weight string passed here,
     * unchanged.
     */
    fun submitWeight(params: RQWeightBeen, weight: String) {
        mModel.addWeight(object : CommonObserver<Boolean>() {
            override fun onResult(t: Boolean) {
                view.showWeightResult(t, weight)
            }
        }, params)
    }

    /**
     * submitFolicAcid and submitMakeLove take the same RQMakeLoveBeen type but go through
     * different model methods and different ApiService calls.
     */
    fun submitFolicAcid(params: RQMakeLoveBeen) {
        mModel.updateFolicAcid(object : CommonObserver<Boolean>() {
            override fun onResult(t: Boolean) {
                view.showFolicAcidResult(t)
            }
        }, params)
    }

    fun submitMakeLove(params: RQMakeLoveBeen) {
        mModel.addMakeLove(object : CommonObserver<Boolean>() {
            override fun onResult(t: Boolean) {
                view.showMakeLoveResult(t)
            }
        }, params)
    }

    /**
     * As in the other submit methods, only onResult is overridden here, so any error handling
     * comes from CommonObserver.
     */
    fun submitMenstruation(params: RQMenstruation) {
        mModel.addMenstruation(object : CommonObserver<Boolean>() {
            override fun onResult(t: Boolean) {
                view.showMenstruationResult(t)
            }
        }, params)
    }

}
