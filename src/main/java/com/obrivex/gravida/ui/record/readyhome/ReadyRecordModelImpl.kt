/*
 * Loads a user's calendar for a date and merges it into the caller's day attributes, and sends
 * five kinds of record updates: temperature, weight, folate status, intimacy status and
 * menstruation status. Each method builds an Observable from the ApiService and passes it, with
 * the caller's observer, to the inherited subscribe. Only loadDayAttrs reshapes the response
 * before it reaches the observer. The write calls pass the server's Boolean result through
 * unchanged.
 */
package com.obrivex.gravida.ui.record.readyhome

import com.dratetix.lib_calendarview.entity.DayAttrsBeen
import com.dratetix.lib_calendarview.utils.TimeUtils
import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.request.RQMakeLoveBeen
import com.obrivex.gravida.entity.request.RQMenstruation
import com.obrivex.gravida.entity.request.RQTemperature
import com.obrivex.gravida.entity.request.RQWeightBeen
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class ReadyRecordModelImpl : BaseModelImpl<ApiService>(), ReadyRecordContract.Model {

    /**
     * NetManager builds the ApiService proxy on first use, and every request method reuses it
     * after that.
     */
    override val api: ApiService by lazy {
        NetManager.getInstance().create(ApiService::class.java)
    }

    override fun loadDayAttrs(
        observer: Observer<NetBaseEntity<LinkedHashMap<String, DayAttrsBeen>>>,
        localDate: String,
        specialMap: LinkedHashMap<String, DayAttrsBeen>
    ) {
        // Only the server's result decides which days come back. A day that is in specialMap but
        // missing from the response is left out of the returned map. A null result gives an empty
        // map, but errMsg and resCode are still copied.
        subscribe(observer, api.fetchUserCalendar(localDate)
                .map {
                    // Merge the server's calendar data into the given day attributes, creating missing days
                    val entity = NetBaseEntity<LinkedHashMap<String, DayAttrsBeen>>()
                    val map = linkedMapOf<String, DayAttrsBeen>()
                    // Days are visited in the response's order, and linkedMapOf keeps that order
                    // in the returned map.
                    it.result?.forEach { item ->
                        val been = specialMap[item.key]
                        if (been == null) {
                            // A day not found in specialMap gets a new DayAttrsBeen. The integer
                            // flags become true only when they equal 1, so 0 or 2 both give false.
                            // asOvulate is copied exactly as the server sends it.
                            map[item.key] = DayAttrsBeen().apply {
                                asEasyPregnancy = item.value.asEasyPregnancy == 1
                                asOvulate = item.value.asOvulate
                                lastMensesDate = item.value.lastMensesDate
                                lastMensesStatus = item.value.lastMensesStatus
                                nextMensesDate = item.value.nextMensesDate
                                nextMensesStatus = item.value.nextMensesStatus
                                mensesStatus = item.value.mensesStatus
                                recordDate = item.value.recordDate
                                stage = item.value.stage
                                asMkLove = item.value.asMkLove == 1
                                asFolate = item.value.asFolate == 1
                                temperature = item.value.temperature
                                weight = item.value.weight
                                // currentTime comes from parsing the map key with
                                // TimeUtils.parseToMillis and is set only on newly built days.
                                // Reused entries keep the currentTime they already had.
                                currentTime = TimeUtils.parseToMillis(item.key).toString()
                            }
                        } else {
                            // The existing object is changed in place, so the caller's specialMap
                            // sees the server values too. That same instance is also put into the
                            // returned map.
                            been.asEasyPregnancy = item.value.asEasyPregnancy == 1
                            been.asOvulate = item.value.asOvulate
                            been.lastMensesDate = item.value.lastMensesDate
                            been.lastMensesStatus = item.value.lastMensesStatus
                            been.nextMensesDate = item.value.nextMensesDate
                            been.nextMensesStatus = item.value.nextMensesStatus
                            been.mensesStatus = item.value.mensesStatus
                            been.recordDate = item.value.recordDate
                            been.stage = item.value.stage
                            been.asMkLove = item.value.asMkLove == 1
                            been.asFolate = item.value.asFolate == 1
                            been.temperature = item.value.temperature
                            been.weight = item.value.weight
                            map[item.key] = been
                        }
                    }
                    // The response envelope is rebuilt around the merged map, so the observer gets
                    // the server's errMsg and resCode together with the new result.
                    entity.apply {
                        result = map
                        errMsg = it.errMsg
                        resCode = it.resCode
                    }
                })
    }

    override fun addTemperature(observer: Observer<NetBaseEntity<Boolean>>, params: RQTemperature) {
        subscribe(observer, api.updateTemperature(params))
    }

    override fun addWeight(observer: Observer<NetBaseEntity<Boolean>>, params: RQWeightBeen) {
        subscribe(observer, api.updateWeight(params))
    }

    override fun updateFolicAcid(observer: Observer<NetBaseEntity<Boolean>>, params: RQMakeLoveBeen) {
        subscribe(observer, api.updateFolateStatus(params))
    }

    override fun addMakeLove(observer: Observer<NetBaseEntity<Boolean>>, params: RQMakeLoveBeen) {
        subscribe(observer, api.updateIntimacyStatus(params))
    }

    override fun addMenstruation(observer: Observer<NetBaseEntity<Boolean>>, params: RQMenstruation) {
        subscribe(observer, api.updateMenstruationStatus(params))
    }
}
