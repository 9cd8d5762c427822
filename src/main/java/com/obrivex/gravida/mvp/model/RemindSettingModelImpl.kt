/*
 * Bridges the reminder-settings contract to the device calendar. Add, update and delete each pass
 * one RemindSettingBeen to a CalendarReminderUtils call and subscribe the given observer to its
 * Boolean result. Loading builds the default list from a bundled JSON asset, then asks the
 * calendar for the matching events.
 */
package com.obrivex.gravida.mvp.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_tools.AssetsUtil
import com.obrivex.gravida.app.GravidaApp
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.RemindSettingBeen
import com.obrivex.gravida.mvp.contract.RemindSettingContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.utils.CalendarReminderUtils
import io.reactivex.Observer
import java.util.Calendar

class RemindSettingModelImpl : BaseModelImpl<ApiService>(), RemindSettingContract.Model {

    /**
     * Built on first access and then reused by this instance; none of this class's methods use it,
     * since they all work through the calendar or the assets.
     */
    override val api: ApiService by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }

    /**
     * Update delegates to updateCalendarEvent, and add (below) to addCalendarEvent.
     */
    override fun updateRemindSetting(observer: Observer<Boolean>, params: RemindSettingBeen) {
        CalendarReminderUtils.updateCalendarEvent(GravidaApp.getAppContext(), params).subscribe(observer)
    }

    override fun addRemindSetting(observer: Observer<Boolean>, params: RemindSettingBeen) {
        CalendarReminderUtils.addCalendarEvent(GravidaApp.getAppContext(), params).subscribe(observer)
    }

    override fun deleteRemindSetting(observer: Observer<Boolean>, params: RemindSettingBeen) {
        // Only the uid of the setting is passed, so deletion depends on that field alone.
        CalendarReminderUtils.deleteCalendarEvent(GravidaApp.getAppContext(), params.uid).subscribe(observer)
    }

    override fun loadRemindSettings(observer: Observer<List<RemindSettingBeen>>) {
        AssetsUtil.getJsonStr("remind_data.json", GravidaApp.getAppContext())
            .map {
                val remindSettingList = Gson().fromJson<MutableList<RemindSettingBeen>>(
                    it, object : TypeToken<MutableList<RemindSettingBeen>>() {}.type
                )
                // Every parsed entry gets start and end set to the same instant: today at hour 0
                // and minute 0, from a fresh Calendar per entry.
                remindSettingList.forEach { been ->
                    val calendar = Calendar.getInstance()
                    calendar.set(Calendar.HOUR_OF_DAY, 0)
                    calendar.set(Calendar.MINUTE, 0)
                    been.startTime = calendar.timeInMillis
                    been.endTime = calendar.timeInMillis
                }
                remindSettingList
            }
            .flatMap {
                // The prepared list is handed on whole, so the observer receives whatever list
                // getCalendarEventByUid emits rather than the parsed list itself.
                CalendarReminderUtils.getCalendarEventByUid(it)
            }
            .subscribe(observer)
    }
}
