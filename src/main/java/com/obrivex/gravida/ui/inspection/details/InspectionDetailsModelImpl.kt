/*
 * Supplies inspection details data: server calls go through a lazily created ApiService, and
 * reminders live in the device calendar through CalendarReminderUtils. Loading merges a calendar
 * lookup with the server details. Saving a reminder first looks up an existing event by uid to
 * choose between inserting and updating.
 */
package com.obrivex.gravida.ui.inspection.details

import android.text.TextUtils
import com.obrivex.gravida.app.GravidaApp
import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.request.RQInspectionModifyBeen
import com.obrivex.gravida.entity.response.InspectionDetailsBeen
import com.obrivex.gravida.entity.response.RemindSettingBeen
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.utils.CalendarReminderUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

class InspectionDetailsModelImpl : BaseModelImpl<ApiService>(),
    InspectionDetailsContract.Model {

    /**
     * Created on first use from the NetManager instance.
     */
    override val api: ApiService by lazy {
        NetManager.getInstance().create(ApiService::class.java)
    }

    override fun updateCompleteStatus(
        observer: Observer<NetBaseEntity<Boolean>>,
        dicId: String,
        isCompleted: Boolean
    ) {
        // Sends only the id and the new completion flag; the response goes to the caller's
        // observer through request.
        request(
            observer,
            api.modifyInspection(
                RQInspectionModifyBeen(
                    dicId = dicId,
                    asComplete = isCompleted
                )
            )
        )
    }

    /**
     * Runs on the io scheduler and returns nothing, so callers get no success or failure signal;
     * errors are only printed.
     */
    override fun saveRemindSetting(params: RemindSettingBeen) {
        // The lookup uses a new bean holding just the uid, so only the uid decides which stored
        // event matches.
        CalendarReminderUtils.getScheduleByUid(RemindSettingBeen(uid = params.uid))
            .flatMap {
                // Add a new calendar event, or update the one already stored
                if (TextUtils.isEmpty(it.eventId)) {
                    CalendarReminderUtils.addCalendarEvent(GravidaApp.getAppContext(), params)
                } else {
                    // Copying the stored eventId makes updateCalendarEvent target that event.
                    params.eventId = it.eventId
                    CalendarReminderUtils.updateCalendarEvent(GravidaApp.getAppContext(), params)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, { it.printStackTrace() })
    }

    override fun loadInspectionDetails(
        observer: Observer<NetBaseEntity<InspectionDetailsBeen>>,
        dicId: String
    ) {
        request(
            observer,
            Observable.zip(
                CalendarReminderUtils.getScheduleByUid(RemindSettingBeen(uid = dicId)),
                api.getInspectionDetails(dicId),
                BiFunction<RemindSettingBeen, NetBaseEntity<InspectionDetailsBeen>, NetBaseEntity<InspectionDetailsBeen>> { t1, t2 ->
                    t2.result?.apply {
                        // The calendar setting is attached to the server result; when result is
                        // null, the response is passed on without it.
                        remindInfo = t1
                    }
                    t2
                }
            )
        )
    }
}
