/*
 * Builds the data for the pregnancy home screen, its month calendar and article purchase checks,
 * each handed to the inherited execute together with the caller's Observer. The home list zips
 * three streams: recommended articles, the weekly summary with icon ids filled in, and a grid read
 * from an asset JSON file. These become one flat list of mixed item types split by spacer and
 * title rows. The calendar path fetches a date-keyed map from the API, lays out every day of the
 * requested month, and keeps only the days that carry pregnancy week data. Three days that lack
 * that data are placed in front of them.
 */
package com.obrivex.gravida.ui.activity.home.pregnant

import android.text.TextUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_tools.AssetsUtil
import com.dratetix.lib_tools.TimeUtils
import com.obrivex.gravida.app.GravidaApp
import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.ArticleBuyBeen
import com.obrivex.gravida.entity.response.CalendarBeen
import com.obrivex.gravida.entity.response.PregnantCalendarBeen
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.ui.activity.home.pregnant.entity.PregnantBeen
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.functions.Function3
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap

/**
 * Supplies the Model side of the home page contract, with network calls going through the lazily
 * created ApiService.
 */
class PregnantHomePageModelImpl : BaseModelImpl<ApiService>(), PregnantHomePageContract.Model {

    override fun loadPregnantHome(observer: Observer<NetBaseEntity<List<PregnantBeen.PregnantHomeIm>>>, intentPregnantId: Long) {

        val recommendObserver = api.getRecommendArticles(intentPregnantId, 1, 2)
        val generalizeObservable = api.getWeekSummary().map {
            it.result?.forEach {
                // getIdentifier returns 0 when no mipmap with that built name exists, so a summary
                // icon with no matching resource ends up with iconRes 0.
                it.iconRes = GravidaApp.getAppContext().resources.getIdentifier("pregnant_generalize_${it.summaryIcon}", "mipmap", GravidaApp.getAppContext().packageName)
            }
            it
        }

        // zip emits once all three sources have each emitted, so a failure in any one of them
        // fails the whole home list.
        val combineObservable = Observable.zip(recommendObserver, generalizeObservable, gridObservable,
                Function3 { recommendBeen, generalizeBeen, gridBeen ->
                    val result = NetBaseEntity<List<PregnantBeen.PregnantHomeIm>>()
                    // Status code and message come only from the recommend response, so errors in
                    // the summary or grid responses are not shown here.
                    result.resCode = recommendBeen.resCode
                    result.errMsg = recommendBeen.errMsg

                    // The list order is fixed: grid items, spacer, the "1" title, recommended
                    // records, spacer, the "2" title, then summary items. A null result only
                    // leaves out that group's items, while its title row stays.
                    val resultHome = ArrayList<PregnantBeen.PregnantHomeIm>()
                    resultHome.addAll(gridBeen)
                    resultHome.add(PregnantBeen.SpaceBeen())
                    resultHome.add(PregnantBeen.TitleBeen("1", "今日推荐", true))
                    recommendBeen.result?.records?.apply {
                        resultHome.addAll(this)
                    }

                    resultHome.add(PregnantBeen.SpaceBeen())
                    resultHome.add(PregnantBeen.TitleBeen("2", "本周概括", false))
                    generalizeBeen.result?.apply {
                        resultHome.addAll(this)
                    }
                    result.result = resultHome

                    return@Function3 result
                })

        execute(observer, combineObservable)
    }

    override fun loadCalendar(observer: Observer<NetBaseEntity<List<CalendarBeen>>>, curMillisTime: Long) {
        // The calendar map is turned into the final list by getCurMothDate inside flatMap, so it
        // runs after the API response arrives.
        execute(observer, api.getPregnantCalendar(curMillisTime).flatMap { getCurMothDate(curMillisTime, it) })
    }

    /**
     * Returns a cold Observable that builds the whole list on subscribe, then emits it once and
     * completes.
     */
    private fun getCurMothDate(camillisTime: Long, source: NetBaseEntity<LinkedHashMap<String, PregnantCalendarBeen>>): Observable<NetBaseEntity<List<CalendarBeen>>> {
        return Observable.create {
            val result = NetBaseEntity<List<CalendarBeen>>()
            result.resCode = source.resCode
            result.errMsg = source.errMsg
            val data = ArrayList<CalendarBeen>()

            val now = Calendar.getInstance()
            val year = now.get(Calendar.YEAR)
            // Calendar.MONTH is zero-based, so 1 is added here. The same is done for every
            // CalendarBeen, keeping the today check consistent.
            val moth = now.get(Calendar.MONTH) + 1
            val day = now.get(Calendar.DAY_OF_MONTH)

            now.timeInMillis = camillisTime
            // Moves to day 1 of the requested month and keeps the time of day from camillisTime,
            // so every generated timestamp shares that time.
            now.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1)
            val startTime = now.timeInMillis
            // roll changes only the day field and does not carry into the month, so rolling back
            // from day 1 lands on the last day of the same month. For example, a date in April
            // goes from the 1st to the 30th of April.
            now.roll(Calendar.DAY_OF_MONTH, -1)
            val endTime = now.timeInMillis
            now.clear()
            (startTime..endTime step 24 * 3600 * 1000).forEach {
                now.timeInMillis = it
                val calendarBeen = CalendarBeen()
                calendarBeen.date = it
                calendarBeen.day = now.get(Calendar.DAY_OF_MONTH)
                calendarBeen.moth = now.get(Calendar.MONTH) + 1
                calendarBeen.year = now.get(Calendar.YEAR)
                calendarBeen.showDate = TimeUtils.formatMillis(it)

                if (calendarBeen.year == year && calendarBeen.moth == moth && calendarBeen.day == day) {
                    calendarBeen.isToday = true
                    calendarBeen.select = true
                }

                // The map is looked up by the string from TimeUtils.formatMillis, so its keys must
                // use that same format.
                val dayOfMonth = source.result?.get(calendarBeen.showDate)
                //预加载当日图片
                if (dayOfMonth != null || !TextUtils.isEmpty(null)) {
                    Glide.with(GravidaApp.getAppContext()).load(dayOfMonth!!.imgUrl).preload()
                }

                // Days with no map entry keep a null info, which the week checks below treat as
                // week 0 and day 0.
                calendarBeen.info = dayOfMonth
                data.add(calendarBeen)
            }

            //查找最后一个没有孕周信息的日期
            var hasImageCalendarIndex = -1
            // Starting at data.size and walking backwards finds the latest day whose week and day
            // are both 0 or missing. After previous(), nextIndex() is the index of that element.
            val iterator = data.listIterator(data.size)
            while (iterator.hasPrevious()) {
                val latest = iterator.previous()
                if ((latest.info?.pregnantWeek ?: 0) == 0 && (latest.info?.pregnantDayOfWeek ?: 0) == 0) {
                    hasImageCalendarIndex = iterator.nextIndex()
                    break
                }
            }

            // Only days with a nonzero week or day-of-week reach the result, in ascending date
            // order.
            val eventList = data.filter { (it.info?.pregnantWeek ?: 0) != 0 || (it.info?.pregnantDayOfWeek ?: 0) != 0 }
            result.result = eventList.toMutableList()
            if (hasImageCalendarIndex >= 0) {
                // Each day is inserted at index 0 while stepping backwards, so the prepended days
                // end up in ascending order. If the found day is the 10th, the list starts with
                // the 8th, 9th and 10th, then the filtered days. These added entries have no info
                // set.
                val firstPic = data[hasImageCalendarIndex]
                //在列表前补上该日期及其前两天
                (firstPic.date downTo firstPic.date - 2 * 24 * 3600 * 1000 step 24 * 3600 * 1000).forEach {
                    val addEveryDayCb = CalendarBeen()
                    now.timeInMillis = it
                    addEveryDayCb.day = now.get(Calendar.DAY_OF_MONTH)
                    addEveryDayCb.moth = now.get(Calendar.MONTH) + 1
                    addEveryDayCb.year = now.get(Calendar.YEAR)
                    addEveryDayCb.showDate = TimeUtils.formatMillis(it)

                    if (addEveryDayCb.year == year && addEveryDayCb.moth == moth && addEveryDayCb.day == day) {
                        addEveryDayCb.isToday = true
                        addEveryDayCb.select = true
                    }

                    addEveryDayCb.date = it
                    result.result?.run {
                        (this as MutableList).add(0, addEveryDayCb)
                    }
                }
            }
            it.onNext(result)
            it.onComplete()
        }
    }

    override fun loadArticleBuy(observer: Observer<NetBaseEntity<ArticleBuyBeen>>, articleId: String) {
        execute(observer, api.checkArticleBought(articleId))
    }

    override val api: ApiService by lazy { NetManager.getInstance().createService(ApiService::class.java) }
    /**
     * Created lazily, so Gson is only built when the grid JSON is first parsed.
     */
    private val mGson: Gson by lazy { GsonBuilder().create() }

    /**
     * The grid list is read from assets once, and the same Observable is reused by every
     * loadPregnantHome call.
     */
    private val gridObservable: Observable<List<PregnantBeen.GridBeen>> by lazy {
        // Each grid item gets its icon from the mipmap named after its id. When no such mipmap
        // exists, the lookup gives 0.
        AssetsUtil.getJsonStr("pregnant_home_grid.json", GravidaApp.getAppContext()).map { t ->
            val listBeen = mGson.fromJson<List<PregnantBeen.GridBeen>>(t, object : TypeToken<List<PregnantBeen.GridBeen>>() {}.type)
            listBeen.forEach { be ->
                //设置图标
                be.iconRes = GravidaApp.getAppContext().resources.getIdentifier("pregnant_home_grid_${be.id}", "mipmap", GravidaApp.getAppContext().packageName)
            }
            listBeen
        }
    }
}
