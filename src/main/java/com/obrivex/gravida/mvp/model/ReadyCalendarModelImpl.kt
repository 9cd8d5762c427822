/*
 * Saves the day's menstruation, temperature, weight, folate and intimacy records, and loads a
 * date's calendar attributes, each through doNet from BaseModelImpl with the caller's observer.
 * Each save method passes its request object straight to one endpoint. loadCalendarAttrs converts
 * the server's per-day map into DayAttrsBeen values, reusing objects the caller already holds in
 * specialMap, and wraps them in a new NetBaseEntity.
 */
package com.obrivex.gravida.mvp.model

import com.dratetix.lib_calendarview.entity.DayAttrsBeen
import com.dratetix.lib_calendarview.utils.TimeUtils
import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.request.RQMakeLoveBeen
import com.obrivex.gravida.entity.request.RQMenstruation
import com.obrivex.gravida.entity.request.RQTemperature
import com.obrivex.gravida.entity.request.RQWeightBeen
import com.obrivex.gravida.mvp.contract.ReadyCalendarContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class ReadyCalendarModelImpl : BaseModelImpl<ApiService>(), ReadyCalendarContract.Model {

    /**
     * Created on first access through the NetManager singleton and then reused by this instance.
     */
    override val api by lazy { NetManager.getInstance().createService(ApiService::class.java) }


    override fun saveMenstruation(
        observer: Observer<NetBaseEntity<Boolean>>,
        params: RQMenstruation
    ) {
        doNet(observer, api.updateMenstruationStatus(params))

    }

    override fun saveTemperature(
        observer: Observer<NetBaseEntity<Boolean>>,
        params: RQTemperature
    ) {
        doNet(observer, api.updateTemperature(params))

    }

    override fun saveWeight(observer: Observer<NetBaseEntity<Boolean>>, params: RQWeightBeen) {
        doNet(observer, api.updateWeight(params))

    }

    override fun saveFolicAcid(
        observer: Observer<NetBaseEntity<Boolean>>,
        params: RQMakeLoveBeen
    ) {
        // Reuses RQMakeLoveBeen, the same request type as saveMakeLove; only the endpoint differs.
        doNet(observer, api.updateFolateStatus(params))
    }

    override fun saveMakeLove(observer: Observer<NetBaseEntity<Boolean>>, params: RQMakeLoveBeen) {
        doNet(observer, api.updateIntimacyStatus(params))

    }

    override fun loadCalendarAttrs(
        observer: Observer<NetBaseEntity<LinkedHashMap<String, DayAttrsBeen>>>,
        localDate: String,
        specialMap: LinkedHashMap<String, DayAttrsBeen>
    ) {
        // The response is converted inside map, so the observer only sees the finished map; a
        // specialMap date that the server does not return is left out of it.
        doNet(
            observer,
            api.fetchUserCalendar(localDate)
                .map {

                    val newResult = NetBaseEntity<LinkedHashMap<String, DayAttrsBeen>>()

                    // Filled in the server map's iteration order; stays empty when the server
                    // result is null, and the observer then gets an empty map with the server's
                    // code and message.
                    val netMap = LinkedHashMap<String, DayAttrsBeen>()

                    // Days without special attributes get a new entry; existing ones are updated in place
                    it.result?.entries?.forEach { entry ->
                        if (specialMap[entry.key] == null) {
                            netMap[entry.key] = DayAttrsBeen().also { been ->
                                been.asEasyPregnancy = entry.value.asEasyPregnancy == 1
                                been.asOvulate = entry.value.asOvulate
                                been.lastMensesDate = entry.value.lastMensesDate
                                been.lastMensesStatus = entry.value.lastMensesStatus
                                been.nextMensesDate = entry.value.nextMensesDate
                                been.nextMensesStatus = entry.value.nextMensesStatus
                                been.mensesStatus = entry.value.mensesStatus
                                been.recordDate = entry.value.recordDate
                                been.stage = entry.value.stage
                                been.asMkLove = entry.value.asMkLove == 1
                                been.asFolate = entry.value.asFolate == 1
                                been.temperature = entry.value.temperature
                                been.weight = entry.value.weight
                                // Only new entries get currentTime, which is the date key parsed
                                // by TimeUtils to milliseconds and stored as text; objects reused
                                // from specialMap keep their old value.
                                been.currentTime = TimeUtils.parseToMillis(entry.key).toString()
                            }
                        } else {

                            // The caller's object is mutated and placed into netMap, so the
                            // returned map and specialMap share that instance for the date.
                            specialMap[entry.key]?.apply {
                                asEasyPregnancy = entry.value.asEasyPregnancy == 1
                                asOvulate = entry.value.asOvulate
                                lastMensesDate = entry.value.lastMensesDate
                                lastMensesStatus = entry.value.lastMensesStatus
                                nextMensesDate = entry.value.nextMensesDate
                                nextMensesStatus = entry.value.nextMensesStatus
                                mensesStatus = entry.value.mensesStatus
                                recordDate = entry.value.recordDate
                                stage = entry.value.stage
                                asMkLove = entry.value.asMkLove == 1
                                asFolate = entry.value.asFolate == 1
                                temperature = entry.value.temperature
                                weight = entry.value.weight
                            }?.let { been ->
                                netMap[entry.key] = been
                            }
                        }

                    }

                    newResult.result = netMap
                    // errMsg and resCode are carried over from the server response unchanged.
                    newResult.errMsg = it.errMsg
                    newResult.resCode = it.resCode

                    newResult
                })


    }
}
