/*
 * Presenter for a calendar screen that sends each kind of daily record to the model and reports
 * the outcome back to the view. Every save method passes its request object to the model along
 * with an anonymous CommonObserver. When that observer's onSuccess runs, it forwards the Boolean
 * result to the matching view callback. Calendar loading follows the same route but returns a map
 * of day attributes. The model is created lazily, on the first call that reaches it.
 */
package com.obrivex.gravida.mvp.presenter

import com.dratetix.lib_calendarview.entity.DayAttrsBeen
import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.request.RQMakeLoveBeen
import com.obrivex.gravida.entity.request.RQMenstruation
import com.obrivex.gravida.entity.request.RQTemperature
import com.obrivex.gravida.entity.request.RQWeightBeen
import com.obrivex.gravida.mvp.contract.ReadyCalendarContract
import com.obrivex.gravida.mvp.model.ReadyCalendarModelImpl

/**
 * 日历表
 */
class ReadyCalendarPresenterImpl(view: ReadyCalendarContract.View) : BasePresenterImpl<ReadyCalendarContract.View, ReadyCalendarContract.Model>(view),
    ReadyCalendarContract.Presenter {
    override val mModel: ReadyCalendarContract.Model by lazy { ReadyCalendarModelImpl() }

    override fun saveMenstruation(params: RQMenstruation) {
        mModel.saveMenstruation(object :CommonObserver<Boolean>(){
            override fun onSuccess(result: Boolean) {
                mView.showMenstruationState(result)
            }
        } , params)
    }

    /**
     * This method takes the same RQMakeLoveBeen request type as saveMakeLove, so which model
     * method and which view callback run is what tells the two records apart.
     */
    override fun saveFolicAcid(params: RQMakeLoveBeen) {
        mModel.saveFolicAcid(object : CommonObserver<Boolean>(){
            override fun onSuccess(result: Boolean) {
                mView.showFolicAcidState(result)
            }
        } ,params )
    }

    override fun saveMakeLove(params: RQMakeLoveBeen) {
        mModel.saveMakeLove(object : CommonObserver<Boolean>(){
            override fun onSuccess(result: Boolean) {
                mView.showMakeLoveState(result)
            }
        } ,params )
    }

    /**
     * The temperature string is never sent to the model: the observer closure captures it and
     * hands it back to showTemperatureResult next to the result, and saveWeight does the same with
     * weight.
     */
    override fun saveTemperature(params: RQTemperature, temperature: String) {
        mModel.saveTemperature(object : CommonObserver<Boolean>(){
            override fun onSuccess(result: Boolean) {
                mView.showTemperatureResult(result,temperature)
            }
        } ,params )
    }

    override fun saveWeight(params: RQWeightBeen, weight: String) {
        mModel.saveWeight(object : CommonObserver<Boolean>(){
            override fun onSuccess(result: Boolean) {
                mView.showWeightResult(result,weight)
            }
        } ,params )
    }

    /**
     * Only localDate and specialMap go to the model. The observer keeps position and returns it
     * with the resulting map, so several loads can run at once and each result still reaches the
     * right place. The loading indicator is shown only when isLoadingShow is true.
     */
    override fun loadCalendarData(localDate: String, specialMap: LinkedHashMap<String, DayAttrsBeen>, isLoadingShow: Boolean, position: Int) {
        if (isLoadingShow){
            mView.showLoading()
        }

        mModel.loadCalendarAttrs(object : CommonObserver<LinkedHashMap<String, DayAttrsBeen>>(){
            override fun onSuccess(result: LinkedHashMap<String, DayAttrsBeen>) {
                mView.showCalendarAttrs(result , position)
            }
        },localDate, specialMap)
    }
}
