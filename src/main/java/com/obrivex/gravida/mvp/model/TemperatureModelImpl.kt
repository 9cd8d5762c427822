/*
 * Supplies the temperature screen with reminder and calendar data. Reminder settings become device
 * calendar events through CalendarReminderUtils. loadTemperatures builds a day-by-day list
 * covering the two previous months, the current month up to a given date, and four following days.
 * fetchTemperatures takes such a list, matches its entries by realDate against server data from
 * ApiService, and writes stage and temperature values into the same objects. Dates arrive as
 * strings of epoch milliseconds, and network calls go through the inherited doNet.
 */
package com.obrivex.gravida.mvp.model

import com.dratetix.lib_tools.TimeUtils
import com.obrivex.gravida.app.GravidaApp
import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.request.RQTemperature
import com.obrivex.gravida.entity.response.RemindSettingBeen
import com.obrivex.gravida.entity.response.TemperatureBeen
import com.obrivex.gravida.mvp.contract.TemperatureContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.utils.CalendarReminderUtils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class TemperatureModelImpl : BaseModelImpl<ApiService>(), TemperatureContract.Model {

    /**
     * Built on first access from the NetManager singleton, so no service exists until
     * saveTemperature or fetchTemperatures touches it.
     */
    override val api: ApiService by lazy { NetManager.getInstance().createService(ApiService::class.java) }

    override fun enableRemind(observer: Observer<Boolean>, params: RemindSettingBeen) {
        // Start and end are both set to the present moment before the event is added, overwriting
        // whatever the caller put in params.
        val millis = System.currentTimeMillis()
        params.startTime = millis
        params.endTime = millis
        CalendarReminderUtils.addCalendarEvent(GravidaApp.getAppContext(), params).subscribe(observer)
    }

    override fun disableRemind(observer: Observer<Boolean>, params: RemindSettingBeen) {
        // Only the uid of params is used to pick the event to delete.
        CalendarReminderUtils.deleteCalendarEvent(GravidaApp.getAppContext(), params.uid).subscribe(observer)
    }

    /**
     * Produces one chronological list in a single emission. For a date of March 10 in a common
     * year it holds January 1–31, February 1–28, March 1–10 and March 11–14, which is 31 + 28 + 10
     * + 4 = 73 entries.
     */
    override fun loadTemperatures(observer: Observer<List<TemperatureBeen>>, currentDate: String) {
        Observable.create(ObservableOnSubscribe<List<TemperatureBeen>> { emitter ->
            var timeMillis = currentDate.toLong()
            val currentDate = Date(timeMillis)

            val calendar = Calendar.getInstance()
            calendar.clear()

            //3.遍历当前月份的数据
            val calendarCurrent = calendar.clone() as Calendar
            calendarCurrent.clear()
            calendarCurrent.time = currentDate

            // Despite the name, this is the given date's day of month and the upper bound of the
            // current-month loop; for March 10 it is 10.
            val daysInMonth = calendarCurrent.get(Calendar.DAY_OF_MONTH)//当前日期是本月的第几天

            val currentMonth = calendarCurrent.get(Calendar.MONTH) + 1
            val currentMonthStr = if (currentMonth <= 9) "0${currentMonth}" else "$currentMonth"


            //得到当前月的第一天 开始的日期
            val lastDayOfWeek = calendarCurrent.clone() as Calendar
            lastDayOfWeek.add(Calendar.MONTH, 0)
            lastDayOfWeek.set(Calendar.DAY_OF_MONTH, 1)
            // Always 1 after the set above, so the loop below starts at the first of the month.
            val max = lastDayOfWeek.get(Calendar.DAY_OF_MONTH)

            //得到当前月的最后一天
            val lastDay = calendarCurrent.clone() as Calendar
            lastDay.set(Calendar.DAY_OF_MONTH, lastDay.getActualMaximum(Calendar.DAY_OF_MONTH))
            val min = lastDay.get(Calendar.DAY_OF_MONTH)

            val datas = arrayListOf<TemperatureBeen>()
            val currentMonths = arrayListOf<TemperatureBeen>()

            // Covers only days up to the given date; later days of the month come from the supply
            // loop instead.
            for (day in max..daysInMonth) {
                var dete = if (day <= 9) "0" + day else day.toString()
                //月份不用像星期那样计算，直接取即可
                val dateStr = SimpleDateFormat("yyyy-MM").format(calendarCurrent.time.time)
                        .toString() + "-" + dete
                var temperatureBeen = TemperatureBeen().apply {
                    this.dete = currentMonthStr + "/" + dete
                    // True only for the entry whose date string equals what TimeUtils.formatMillis
                    // gives for the present time, so it depends on the real clock, not on
                    // currentDate.
                    this.isSelects = dateStr == TimeUtils.formatMillis(System.currentTimeMillis())
                    this.realDate = dateStr
                    //这里计算星期的话和日历书写的星期顺序要一致
                    this.week = getWeekName(TimeUtils.parseDate(dateStr).let {
                        java.util.Calendar.getInstance().apply {
                            clear()
                            time = it
                        }.get(Calendar.DAY_OF_WEEK)
                    })
                    // timeLong is derived from the same string as realDate, so the two always
                    // describe the same day.
                    this.timeLong = TimeUtils.parseMillis(dateStr)
                }
                currentMonths.add(temperatureBeen)
                if (day == daysInMonth) break
            }

            //补充当前日期之后的4天
            for (day in 1..4) {
                var temperatureBeen = TemperatureBeen()
                // Each extra day is added to currentDate, so month and year roll over: from March
                // 30 it yields March 31 and April 1, 2 and 3. These entries get no week or
                // timeLong, and isSupplys marks them as lying beyond the given date.
                val supplyDate = Calendar.getInstance().apply {
                    clear()
                    time = currentDate
                    add(Calendar.DAY_OF_MONTH, day)
                }
                temperatureBeen.dete = SimpleDateFormat("MM/dd").format(supplyDate.time.time).toString()
                temperatureBeen.realDate = TimeUtils.formatMillis(supplyDate.time.time)
                temperatureBeen.isSupplys = true
                currentMonths.add(temperatureBeen)
            }
            datas.addAll(currentMonths)

            //4.遍历上一个月份的数据
            val calendarLast = Calendar.getInstance().apply {
                clear()
                time = currentDate
                // Calendar clamps the day when the previous month is shorter, so March 31 becomes
                // February 28 or 29 and the month number stays correct.
                add(Calendar.MONTH, -1)
            }

            val lastMonth = calendarLast.get(Calendar.MONTH) + 1
            val lastMonthStr = if (lastMonth <= 9) "0${lastMonth}" else "$lastMonth"

            //得到前一个月的第一天
            val lastDayOfWeeks = calendarLast.clone() as Calendar
            lastDayOfWeeks.add(Calendar.MONTH, 0)
            lastDayOfWeeks.set(Calendar.DAY_OF_MONTH, 1)
            val beforeMax = lastDayOfWeeks.get(Calendar.DAY_OF_MONTH)

            //得到前一个月的最后一天（这里是前一个月的所有天数）
            val lastDays = calendarLast.clone() as Calendar
            lastDays.set(Calendar.DAY_OF_MONTH, lastDays.getActualMaximum(Calendar.DAY_OF_MONTH))
            val beforeMin = lastDays.get(Calendar.DAY_OF_MONTH)

            val beforeMonth = arrayListOf<TemperatureBeen>()
            // Unlike the current month, every day of the previous month is included, up to its
            // actual length.
            for (day in beforeMax..beforeMin) {
                var dete = if (day <= 9) "0" + day else day.toString()

                val dateStr = SimpleDateFormat("yyyy-MM").format(calendarLast.time.time)
                        .toString() + "-" + dete
                val dateInt = TimeUtils.parseDate(dateStr).let {
                    java.util.Calendar.getInstance().apply {
                        clear()
                        time = it
                    }.get(Calendar.DAY_OF_WEEK)
                }
                var temperatureBeen = TemperatureBeen().apply {
                    this.dete = lastMonthStr + "/" + dete
                    this.realDate = dateStr
                    //这里计算星期的话和日历书写的星期顺序要一致
                    this.week = getWeekName(dateInt)
                    this.timeLong = TimeUtils.parseMillis(dateStr)
                }
                beforeMonth.add(temperatureBeen)
            }
            // Inserted at index 0 so the previous month comes before the current month.
            datas.addAll(0, beforeMonth)

            //5.遍历前上一个月份的数据
            val calendarBeforeLast = java.util.Calendar.getInstance().apply {
                clear()
                time = currentDate
                add(Calendar.MONTH, -2)
            }

            val lastLastMonth = calendarBeforeLast.get(Calendar.MONTH) + 1
            val lastLastMonthStr = if (lastLastMonth <= 9) "0${lastLastMonth}" else "$lastLastMonth"

            //得到前两个月的第一天
            val lastDayOfWeekLLs = calendarBeforeLast.clone() as Calendar
            lastDayOfWeekLLs.add(Calendar.MONTH, 0)
            lastDayOfWeekLLs.set(Calendar.DAY_OF_MONTH, 1)
            val beforeLastMax = lastDayOfWeekLLs.get(Calendar.DAY_OF_MONTH)

            //得到前两个月的最后一天（这里是前两个月的所有天数）
            val lastDayLLs = calendarBeforeLast.clone() as Calendar
            lastDayLLs.set(Calendar.DAY_OF_MONTH, lastDayLLs.getActualMaximum(Calendar.DAY_OF_MONTH))
            val beforeLastMin = lastDayLLs.get(Calendar.DAY_OF_MONTH)

            val beforeLastMonth = arrayListOf<TemperatureBeen>()
            for (day in beforeLastMax..beforeLastMin) {
                var dete = if (day <= 9) "0" + day else day.toString()

                //月份不用像星期那样计算，直接取即可
                val dateStr = SimpleDateFormat("yyyy-MM").format(calendarBeforeLast.time.time)
                        .toString() + "-" + dete
                var temperatureBeen = TemperatureBeen().apply {
                    this.dete = lastLastMonthStr + "/" + dete
                    this.realDate = dateStr
                    //这里计算星期的话和日历书写的星期顺序要一致
                    this.week = getWeekName(TimeUtils.parseDate(dateStr).let {
                        java.util.Calendar.getInstance().apply {
                            clear()
                            time = it
                        }.get(Calendar.DAY_OF_WEEK)
                    })
                    this.timeLong = TimeUtils.parseMillis(dateStr)
                }
                beforeLastMonth.add(temperatureBeen)
            }
            // Inserting at index 0 again puts the oldest month first and keeps the whole list in
            // date order.
            datas.addAll(0, beforeLastMonth)

            // The list is built on the io scheduler, and observer receives it on the Android main
            // thread.
            emitter.onNext(datas)
            emitter.onComplete()
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    override fun loadRemindSetting(observer: Observer<RemindSettingBeen>, params: RemindSettingBeen) {
        // The lookup is done by CalendarReminderUtils from params; this model adds no scheduling
        // of its own.
        CalendarReminderUtils.getScheduleByUid(params).subscribe(observer)
    }

    override fun saveTemperature(observer: Observer<NetBaseEntity<Boolean>>, data: RQTemperature) {
        // The request body is passed through unchanged; the response shape is decided by doNet and
        // the API.
        doNet(observer, api.updateTemperature(data))
    }

    override fun fetchTemperatures(observer: Observer<NetBaseEntity<List<TemperatureBeen>>>, localDate: String, dates: List<TemperatureBeen>) {


        // localDate is parsed before any Observable exists, so a non-numeric string throws
        // straight to the caller.
        val timeMillis = localDate.toLong()
        val currentDate = Date(timeMillis)
        // The three Calendars hold the given moment and the same moment one and two months
        // earlier, the same three months loadTemperatures builds.
        val instance = Calendar.getInstance().apply {
            clear()
            time = currentDate
        }
        val ins1 = Calendar.getInstance().apply {
            clear()
            time = currentDate
            add(Calendar.MONTH, -1)
        }
        val ins2 = Calendar.getInstance().apply {
            clear()
            time = currentDate
            add(Calendar.MONTH, -2)
        }

        // mergeArray emits each of the three responses as it arrives, in no fixed order. The
        // mapping below therefore runs up to three times on the same dates list, and each pass
        // adds the values found in that response.
        doNet(observer, Observable.mergeArray(
                api.fetchUserCalendar(instance.time.time.toString()),
                api.fetchUserCalendar(ins1.time.time.toString()),
                api.fetchUserCalendar(ins2.time.time.toString())
        ).map {
            var newLit = NetBaseEntity<List<TemperatureBeen>>()
            val maps = it.result
            if (maps != null) {
                dates.forEach { da ->
                    val stage = maps[da.realDate]
                    if (stage != null) {
                        da.stages = stage.stage
                        da.temperatures = stage.temperature
                    }

                }
            }
            // The result is the caller's own list, changed in place, while errMsg and resCode come
            // only from the response being mapped.
            newLit.result = dates
            newLit.errMsg = it.errMsg
            newLit.resCode = it.resCode
            newLit
        })
    }


    /**
     * Maps Calendar.DAY_OF_WEEK values, where 1 is Sunday and 7 is Saturday, to Chinese weekday
     * names; any other value gives an empty string.
     */
    private fun getWeekName(week: Int): String {
        var weekName: String = when (week) {
            1 -> "星期天"
            2 -> "星期一"
            3 -> "星期二"
            4 -> "星期三"
            5 -> "星期四"
            6 -> "星期五"
            7 -> "星期六"
            else -> ""
        }
        return weekName
    }

}
