/*
 * Turns the user's calendar records for one month into a day-by-day list for a calendar view.
 * loadPeriodData requests the records for the given millisecond timestamp, then flatMaps the
 * response into monthDates. monthDates emits a single DateAllBeen with one entry per day of the
 * month that holds that timestamp. Each entry is flagged as selected or today, and the matching
 * calendar record is attached by its date key.
 */
package com.obrivex.gravida.mvp.model

import com.dratetix.lib_tools.TimeUtils
import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.DateAllBeen
import com.obrivex.gravida.entity.response.DateLocalBeen
import com.obrivex.gravida.entity.response.UserCalendarBeen
import com.obrivex.gravida.mvp.contract.PeriodContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.utils.LogUtils
import io.reactivex.Observable
import io.reactivex.Observer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class PeriodModelImpl : BaseModelImpl<ApiService>(), PeriodContract.Model {
    override val api by lazy { NetManager.getInstance().createService(ApiService::class.java) }

    override fun loadPeriodData(
        observer: Observer<NetBaseEntity<DateAllBeen>>,
        localDate: String
    ) {
        // The same localDate string serves as the request parameter and as the base for the month;
        // it must parse as a Long.
        val observable = api.fetchUserCalendar(localDate).flatMap {
            monthDates(localDate, it)
        }
        doNet(observer, observable)
    }

    /**
     * Builds one entry per day of the month containing [localDate] (epoch millis),
     * attaching the user's calendar record for each day.
     */
    private fun monthDates(
        localDate: String,
        entity: NetBaseEntity<LinkedHashMap<String, UserCalendarBeen>>
    ): Observable<NetBaseEntity<DateAllBeen>> {
        // A failing toLong on localDate inside create reaches the observer as onError instead of
        // being thrown to the caller.
        return Observable.create { netBaseEntity ->
            val date = Date(localDate.toLong())
            val c = Calendar.getInstance()
            c.clear()
            val calendar = c.clone() as Calendar
            calendar.clear()
            // Only this instant, read in the device's default time zone, decides which month is
            // built.
            calendar.time = date
            val afc = calendar.clone() as Calendar
            afc.add(Calendar.MONTH, 0)
            afc.set(Calendar.DAY_OF_MONTH, 1)

            // The day was just set to 1, so mi is always 1.
            val mi = afc.get(Calendar.DAY_OF_MONTH)
            val alc = calendar.clone() as Calendar
            // ma is the month's last day, e.g. 29 for February 2024 or 31 for March.
            alc.set(Calendar.DAY_OF_MONTH, alc.getActualMaximum(Calendar.DAY_OF_MONTH))
            val ma = alc.get(Calendar.DAY_OF_MONTH)
            val resultEntity = NetBaseEntity<DateAllBeen>()
            val dateAll = DateAllBeen()
            dateAll.currentDate = localDate
            val dates = ArrayList<DateLocalBeen>()
            var date1: String
            // With mi at 1 and ma at least 28, this branch always runs.
            if (ma >= mi) {
                for (i in mi..ma) {
                    var sD: String = i.toString()
                    // Days are zero-padded, e.g. 7 becomes "07", so keys match a yyyy-MM-dd
                    // pattern.
                    if (i <= 9) {
                        sD = "0$i"
                    }
                    // For March 2024 and i = 7 this gives "2024-03-07", the key used for the
                    // lookup below.
                    date1 = SimpleDateFormat("yyyy-MM").format(calendar.time.time) + "-" + sD
                    LogUtils.d("date1->$date1", "PeriodModelImpl")
                    val period = DateLocalBeen()
                    // The day that matches localDate is marked selected, and its zero-based index
                    // is stored, e.g. day 15 gives todayPosition 14.
                    if (date1 == TimeUtils.formatMillis(localDate.toLong())) {
                        period.isSelect = true
                        dateAll.todayPosition = i - 1
                    } else {
                        period.isSelect = false
                    }
                    // Compared with the current time, so isToday is set only when the shown month
                    // contains today.
                    period.isToday = date1 == TimeUtils.formatMillis(System.currentTimeMillis())
                    period.date = date1
                    period.content = sD
                    // Null when the response has no result or no record for that date.
                    period.userCalendar = entity.result?.get(date1)
                    dates.add(period)
                }
            }
            dateAll.dataList = dates
            resultEntity.result = dateAll
            resultEntity.resCode = entity.resCode
            resultEntity.errMsg = entity.errMsg
            // Exactly one entity is emitted, then the stream completes.
            netBaseEntity.onNext(resultEntity)
            netBaseEntity.onComplete()
        }
    }
}
