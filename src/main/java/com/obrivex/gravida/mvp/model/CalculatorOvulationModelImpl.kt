/*
 * Builds month grids of DateEntity values for an ovulation calculator and colors each day by
 * predicted period and ovulation windows. Both fetch methods run CalendarTool.buildMonth on the
 * RxJava IO scheduler and deliver the list to the caller's Observer on the Android main thread.
 * markOvulationDates takes such a list with the last period's start date, cycle length and period
 * length. It computes four cycles of window bounds in epoch milliseconds, recolors every entry of
 * the list in place, and emits that same list.
 */
package com.obrivex.gravida.mvp.model

import android.graphics.Color
import com.dratetix.lib_calendarview.utils.TimeUtils
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.DateEntity
import com.obrivex.gravida.mvp.contract.CalculatorOvulationContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.utils.CalendarTool
import com.obrivex.gravida.utils.LogUtils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap

class CalculatorOvulationModelImpl : BaseModelImpl<ApiService>(), CalculatorOvulationContract.Model {
    /**
     * Created lazily through NetManager on first access.
     */
    override val api: ApiService by lazy { NetManager.getInstance().createService(ApiService::class.java) }

    override fun fetchOvulationDates(observer: Observer<List<DateEntity>>, date: Date) {
        Observable.create(ObservableOnSubscribe<List<DateEntity>> {
            val calendar = Calendar.getInstance()
            calendar.time = date
            // Calendar.MONTH is zero-based, so adding 1 passes a 1-based month: a date in March
            // reads MONTH 2 and calls buildMonth(year, 3).
            val fetchOvulationDate = CalendarTool<DateEntity>().buildMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)
            it.onNext(fetchOvulationDate)
            it.onComplete()
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    override fun fetchOvulationDatesForMonth(observer: Observer<List<DateEntity>>, date: Date) {
        Observable.create(ObservableOnSubscribe<List<DateEntity>> {
            val calendar = Calendar.getInstance()
            calendar.time = date
            // Moving one month ahead before reading the fields lets Calendar carry the year, so a
            // December date builds January of the following year.
            calendar.add(Calendar.MONTH, 1)
            val fetchOvulationDate = CalendarTool<DateEntity>().buildMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)
            it.onNext(fetchOvulationDate)
            it.onComplete()
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * Each window is half-open, from its start inclusive to its end exclusive. All windows are
     * derived from the parsed lastMenstrualDate plus or minus day counts built from cycleDays and
     * menstruationDays.
     */
    override fun markOvulationDates(observer: Observer<Any>, dataList: MutableList<DateEntity>, lastMenstrualDate: String, cycleDays: Int, menstruationDays: Int) {
       Observable.create(ObservableOnSubscribe<Any> {
           val sf = SimpleDateFormat("yyyy-MM-dd")
           // The pattern expects yyyy-MM-dd. A parse failure thrown inside Observable.create
           // reaches the observer's onError instead of emitting a list.
           var d=sf.parse(lastMenstrualDate)

           // Every key read by the loop below is written before the loop starts, so each !! lookup
           // finds a value.
           val map = HashMap<String, Long>()
           val menstruationStartCalendar = Calendar.getInstance()
           menstruationStartCalendar.time = d

           val time = menstruationStartCalendar.time
           map["menstruationStartCalendar"] = time.time//上次月经开始时间
           LogUtils.d("menstruationStartCalendar->" + menstruationStartCalendar.time.time, "CalculatorPOOActivity")

           val menstruationEndCalendar = menstruationStartCalendar.clone() as Calendar
           menstruationEndCalendar.add(Calendar.DAY_OF_MONTH, menstruationDays)
           map["menstruationEndCalendar"] = menstruationEndCalendar.time.time//上次月经结束时间

           val ovulationCalendar = menstruationStartCalendar.clone() as Calendar
           // For a period start S, the ovulation window begins at S-19. The add of 10 on the next
           // lines moves its end to S-9, so it covers the ten days S-19 through S-10.
           ovulationCalendar.add(Calendar.DAY_OF_MONTH, -1 * (5 + 14))
           map["ovulationStartCalendar"] = ovulationCalendar.time.time//上次排卵日开始时间
           ovulationCalendar.add(Calendar.DAY_OF_MONTH, 10)
           map["ovulationEndCalendar"] = ovulationCalendar.time.time//上次排卵日结束时间

           val menstruationTopStartCalendar = menstruationStartCalendar.clone() as Calendar
           // With cycleDays 28 the previous period starts at S-28 and runs until
           // S-28+menstruationDays. Its ovulation window is offset from that start the same way as
           // for S.
           menstruationTopStartCalendar.add(Calendar.DAY_OF_MONTH, -1 * cycleDays)
           map["menstruationTopStartCalendar"] = menstruationTopStartCalendar.time.time//上上次月经开始时间

           val menstruationTopEndCalendar = menstruationTopStartCalendar.clone() as Calendar
           menstruationTopEndCalendar.add(Calendar.DAY_OF_MONTH, menstruationDays)
           map["menstruationTopEndCalendar"] = menstruationTopEndCalendar.time.time//上上次月经结束时间

           val ovulationTopCalendar = menstruationTopStartCalendar.clone() as Calendar
           ovulationTopCalendar.add(Calendar.DAY_OF_MONTH, -1 * (5 + 14))
           map["ovulationTopStartCalendar"] = ovulationTopCalendar.time.time//上上次排卵日开始时间
           ovulationTopCalendar.add(Calendar.DAY_OF_MONTH, 10)
           map["ovulationTopEndCalendar"] = ovulationTopCalendar.time.time//上上次排卵日结束时间

           val menstruationNextStartCalendar = menstruationStartCalendar.clone() as Calendar
           menstruationNextStartCalendar.add(Calendar.DAY_OF_MONTH, cycleDays)
           map["menstruationNextStartCalendar"] = menstruationNextStartCalendar.time.time//下次月经开始时间

           val menstruationNextEndCalendar = menstruationNextStartCalendar.clone() as Calendar
           menstruationNextEndCalendar.add(Calendar.DAY_OF_MONTH, menstruationDays)
           map["menstruationNextEndCalendar"] = menstruationNextEndCalendar.time.time//下次月经结束时间

           val ovulationNextCalendar = menstruationNextStartCalendar.clone() as Calendar
           ovulationNextCalendar.add(Calendar.DAY_OF_MONTH, -1 * (5 + 14))
           map["ovulationNextStartCalendar"] = ovulationNextCalendar.time.time//下次排卵日开始时间
           ovulationNextCalendar.add(Calendar.DAY_OF_MONTH, 10)
           map["ovulationNextEndCalendar"] = ovulationNextCalendar.time.time//下次排卵日结束时间

           val menstruationNext2StartCalendar = menstruationStartCalendar.clone() as Calendar
           // Two cycles ahead is cloned from the original start, not from the next start. With
           // cycleDays 28 it starts at S+56.
           menstruationNext2StartCalendar.add(Calendar.DAY_OF_MONTH, cycleDays * 2)
           map["menstruationNext2StartCalendar"] = menstruationNext2StartCalendar.time.time//下下次月经开始时间

           val menstruationNext2EndCalendar = menstruationNext2StartCalendar.clone() as Calendar
           menstruationNext2EndCalendar.add(Calendar.DAY_OF_MONTH, menstruationDays)
           map["menstruationNext2EndCalendar"] = menstruationNext2EndCalendar.time.time//下下次月经结束时间

           val ovulationNext2Calendar = menstruationNext2StartCalendar.clone() as Calendar
           ovulationNext2Calendar.add(Calendar.DAY_OF_MONTH, -1 * (5 + 14))
           map["ovulationNext2StartCalendar"] = ovulationNext2Calendar.time.time//下下次排卵日开始时间
           ovulationNext2Calendar.add(Calendar.DAY_OF_MONTH, 10)
           map["ovulationNext2EndCalendar"] = ovulationNext2Calendar.time.time//下下次排卵日结束时间

           for (dateEntity in dataList) {
               // The entity's year, month and day are joined with dashes and no zero padding, then
               // converted to milliseconds for comparison with the window bounds.
               var d =TimeUtils.parseToMillis("${dateEntity.year}-${dateEntity.month}-${dateEntity.day}");
               LogUtils.d("d->"+d,"CalculatorPOOActivity");

               // The branch order decides overlaps: all four period windows are tested before any
               // ovulation window, so a day in both gets the period color. Take cycleDays 20. The
               // next ovulation window starts at S+20-19 = S+1, which falls inside the current
               // period whenever menstruationDays is above 1.
               if (map["menstruationStartCalendar"]!! <= d && map["menstruationEndCalendar"]!! > d)
                   dateEntity.color = Color.parseColor("#E7B6E3")
               else if (map["menstruationTopStartCalendar"]!! <= d && map["menstruationTopEndCalendar"]!! > d)
                   dateEntity.color = Color.parseColor("#E7B6E3")
               else if (map["menstruationNextStartCalendar"]!! <= d && map["menstruationNextEndCalendar"]!! > d)
                   dateEntity.color = Color.parseColor("#E7B6E3")
               else if (map["menstruationNext2StartCalendar"]!! <= d && map["menstruationNext2EndCalendar"]!! > d)
                   dateEntity.color = Color.parseColor("#E7B6E3")
               else if (map["ovulationStartCalendar"]!! <= d && map["ovulationEndCalendar"]!! > d)
                   // Only days outside every period window reach the ovulation tests.
                   dateEntity.color = Color.parseColor("#AFCBF0")
               else if (map["ovulationTopStartCalendar"]!! <= d && map["ovulationTopEndCalendar"]!! > d)
                   dateEntity.color = Color.parseColor("#AFCBF0")
               else if (map["ovulationNextStartCalendar"]!! <= d && map["ovulationNextEndCalendar"]!! > d)
                   dateEntity.color = Color.parseColor("#AFCBF0")
               else if (map["ovulationNext2StartCalendar"]!! <= d && map["ovulationNext2EndCalendar"]!! > d)
                   dateEntity.color = Color.parseColor("#AFCBF0")
               else
                   dateEntity.color = Color.parseColor("#FFFFFF")
           }
           // The emitted object is the caller's own list, now recolored. Any day outside all eight
           // windows was set to white, so colors from an earlier pass are overwritten.
           it.onNext(dataList)
           it.onComplete()
       }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
