/*
 * Backs the home screen's model. Each fetch or submit turns one ApiService call into an Observable
 * and hands it, with the caller's observer, to doNet from BaseModelImpl. fetchDateAll is the only
 * chained request: it fetches the user's calendar map for localDate first. monthDateObservable
 * then rebuilds that response as one DateLocalBeen per day of the month, attaches each day's
 * calendar entry and marks the requested day. The ApiService is created once, on first use, and
 * shared by every call on the instance.
 */
package com.obrivex.gravida.mvp.model

import com.dratetix.lib_tools.TimeUtils
import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.request.RQMakeLoveBeen
import com.obrivex.gravida.entity.response.ArticleBeen
import com.obrivex.gravida.entity.response.ArticleBuyBeen
import com.obrivex.gravida.entity.response.DateAllBeen
import com.obrivex.gravida.entity.response.DateLocalBeen
import com.obrivex.gravida.entity.response.UserCalendarBeen
import com.obrivex.gravida.entity.response.UserExtraInfoBeen
import com.obrivex.gravida.mvp.contract.HomeContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.utils.LogUtils
import io.reactivex.Observable
import io.reactivex.Observer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap

class HomeModelImpl : BaseModelImpl<ApiService>(), HomeContract.Model {

    /**
     * Built once per instance on first access, so creating the model does no network setup.
     */
    override val api: ApiService by lazy {
        NetManager.getInstance().createService(
            ApiService::class.java
        )
    }

    /**
     * localDate is epoch milliseconds as a string; the same value goes to the server and to the
     * month expansion.
     */
    override fun fetchDateAll(observer: Observer<NetBaseEntity<DateAllBeen>>, localDate: String) {
        val observable = api
            .fetchUserCalendar(localDate)
            .flatMap {
                // Runs only after the calendar response arrives, so the day list can read entries
                // from its map.
                monthDateObservable(localDate, it)
            }
        doNet(observer, observable)
    }

    private fun monthDateObservable(
        currentDate: String,
        calendarEntity: NetBaseEntity<LinkedHashMap<String, UserCalendarBeen>>
    ): Observable<NetBaseEntity<DateAllBeen>> =
        Observable.create {
            // A non-numeric currentDate throws here; inside Observable.create, RxJava passes that
            // to onError instead of emitting.
            val date = Date(currentDate.toLong())
            val calendarNow: Calendar = Calendar.getInstance()
            calendarNow.clear()
            val calendar: Calendar = calendarNow.clone() as Calendar
            calendar.clear()
            calendar.time = date
            LogUtils.logError(
                "年->${calendar.get(Calendar.YEAR)},月->${calendar.get(Calendar.MONTH) + 1},日->${calendar.get(
                    Calendar.DAY_OF_MONTH
                )}", "HomeModelImpl"
            )
            //按照月获取，日期的开始和结束
            val calendar1 = calendar.clone() as Calendar
            calendar1.add(Calendar.MONTH, 0)
            // Moves to day 1 of the same month, so startDate is always 1.
            calendar1.set(Calendar.DAY_OF_MONTH, 1)
            val startDate = calendar1.get(Calendar.DAY_OF_MONTH)

            val calendar2 = calendar.clone() as Calendar
            // getActualMaximum gives the month's real length, such as 30 for April or 28 or 29 for
            // February, so the loop covers the whole month.
            calendar2.set(Calendar.DAY_OF_MONTH, calendar2.getActualMaximum(Calendar.DAY_OF_MONTH))
            val endDate = calendar2.get(Calendar.DAY_OF_MONTH)
            val tempEntity = NetBaseEntity<DateAllBeen>()
            val result = DateAllBeen()
            result.currentDate = currentDate
            val dateLocalBeens = ArrayList<DateLocalBeen>()
            if (startDate <= endDate) {
                for (item in startDate..endDate) {
                    var date = ""
                    // Pads to two digits, so day 7 becomes "07" and the key reads yyyy-MM-07, the
                    // string used below for selection and map lookup.
                    date = if (item <= 9) {
                        "0$item"
                    } else {
                        "$item"
                    }
                    // Year and month come from the requested instant in the device's default time
                    // zone.
                    val date1 = SimpleDateFormat("yyyy-MM").format(calendar.time.time)
                    val date2 = "$date1-$date"

                    val bean = DateLocalBeen()
                    // Selection works only if formatMillis returns the same yyyy-MM-dd shape. If
                    // no day matches, todayPosition is never set here.
                    if (date2 == TimeUtils.formatMillis(currentDate.toLong())) {
                        bean.isSelect = true
                        LogUtils.logError("date1->$date2", "HomeModelImpl")
                        // Zero-based index into dataList, so day 15 sits at position 14.
                        result.todayPosition = item - 1
                    } else {
                        bean.isSelect = false
                    }

                    bean.date = date2
                    bean.content = date
                    // Null when the server result is null or has no entry for that day.
                    bean.userCalendar = calendarEntity.result?.get(date2)
                    dateLocalBeens.add(bean)
                }
            }
            result.dataList = dateLocalBeens
            tempEntity.result = result
            // Status and message are copied from the calendar response, so the observer still sees
            // the server's code and error even though the result object is rebuilt.
            tempEntity.resCode = calendarEntity.resCode
            tempEntity.errMsg = calendarEntity.errMsg
            // Emits exactly one entity and then completes.
            it.onNext(tempEntity)
            it.onComplete()
        }

    override fun fetchHomeArticles(
        observer: Observer<NetBaseEntity<NetBaseListBeen<ArticleBeen>>>,
        page: Int,
        pageSize: Int
    ) {
        // Sends null as the first argument; page and pageSize pass through unchanged.
        doNet(observer, api.fetchHomeArticles(null, page, pageSize))
    }

    override fun fetchUserExtraInfo(observer: Observer<NetBaseEntity<UserExtraInfoBeen>>) {
        doNet(observer, api.fetchUserExtraInfo())
    }

    override fun fetchArticleBuyInfo(
        observer: Observer<NetBaseEntity<ArticleBuyBeen>>,
        articleId: String
    ) {
        doNet(observer, api.checkArticleBought(articleId))
    }

    override fun submitFolicAcidRecord(
        observer: Observer<NetBaseEntity<Boolean>>,
        params: RQMakeLoveBeen
    ) {
        // The RQMakeLoveBeen params go to updateFolateStatus, and the observer receives a Boolean
        // result entity.
        doNet(observer, api.updateFolateStatus(params))
    }

    override fun searchHomeArticles(
        observer: Observer<NetBaseEntity<NetBaseListBeen<ArticleBeen>>>,
        date: String,
        page: Int,
        pageSize: Int
    ) {
        // Uses fetchArticleList with the date filter and null as its second argument, rather than
        // fetchHomeArticles.
        doNet(
            observer, api.fetchArticleList(
                date,
                null,
                page,
                pageSize
            )
        )
    }

}
