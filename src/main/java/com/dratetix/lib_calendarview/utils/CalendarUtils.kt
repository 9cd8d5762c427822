/*
 * Builds the day cells of one month as a Sunday-to-Saturday grid. Each day is formatted as
 * yyyy-MM-dd and parsed back to read its weekday. It is then tagged with whatever attrsMap holds
 * under that string. Days from the neighbouring months are added in front and behind, so the list
 * starts on a Sunday, ends on a Saturday, and its length is a multiple of seven.
 */
package com.dratetix.lib_calendarview.utils

import com.dratetix.lib_calendarview.entity.DateBeen
import com.dratetix.lib_calendarview.entity.DayAttrsBeen
import com.dratetix.lib_calendarview.entity.DayBeen

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 描述：日历计算工具类
 */
object CalendarUtils {

    /**
     * 构建月日期
     */
    fun buildMonthDays(
        year: Int,
        month: Int,
        attrsMap: LinkedHashMap<String, DayAttrsBeen>?
    ): List<DayBeen> {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(Calendar.YEAR, year)
        // The month argument is 1-based, so 2 selects February. Clearing first drops the current
        // time fields, so getActualMaximum sees only this year and month, for example 29 for a
        // leap-year February.
        calendar.set(Calendar.MONTH, month - 1)
        // 返回当月天数
        val maximumDayOfMonth = calendar.getActualMaximum(Calendar.DATE)
        // 日期bean
        val dateBeen = DateBeen()
        dateBeen.year = year
        dateBeen.moth = month
        // 是否为当前年月
        val str = StringBuilder()
            .append(year)
            .append('-')
            .append(if (month <= 9) "0$month" else month.toString())
            .toString()
        val nowTime = System.currentTimeMillis()
        val format2= SimpleDateFormat("yyyy-MM").format(nowTime)
        dateBeen.isCurrentMoth = str == format2
        // 构建月日期
        val list = mutableListOf<DayBeen>()
        // Days below 10 are zero-padded so that strTime matches the yyyy-MM-dd attrsMap keys, for
        // example day 5 becomes 05.
        for (b in 1..maximumDayOfMonth) {
            // 遍历日
            var day = ""
            if (b <= 9) {
                day = "0$b"
            } else {
                day = b.toString()
            }
            // date格式的 yyyy-MM-dd
            val strTime = StringBuilder()
                .append(year)
                .append('-')
                .append(if (month <= 9) "0$month" else month.toString())
                .append('-')
                .append(day)
                .toString()
            // 获取指定时间的日历
            val c = Calendar.getInstance()
            c.clear()
            // date
            val date: Date = SimpleDateFormat("yyyy-MM-dd").parse(strTime)
            // DAY_OF_WEEK counts 1 for Sunday through 7 for Saturday, and the padding below relies
            // on that numbering.
            c.time = date
            val dayBeen = DayBeen()
            dayBeen.date = strTime
            dayBeen.day = day
            // 该天为周几
            dayBeen.week = c.get(Calendar.DAY_OF_WEEK)
            // 日期属性
            dayBeen.dayAttrs = attrsMap?.get(strTime)
            // 属于当月
            dayBeen.isMothDay = true
            // If attrsMap is null or lacks this date, dayAttrs becomes null here.
            list.add(dayBeen)
        }
        // 补全第一天与最后一天
        if (list.isNotEmpty()) {
            // 最后天为周几
            val lastDayWeek = list[maximumDayOfMonth - 1].week
            // 第一天周几
            val firstDayWeek = list[0].week
            // lastDayWeek was read before any padding was inserted, so it is the weekday of the
            // month's final day.
            val firstDayStr = list[0].date
            val firstDayDate = SimpleDateFormat("yyyy-MM-dd").parse(firstDayStr)
            // 一日为周日,不用添加数据
            if (firstDayWeek > 1) {
                // Adds firstDayWeek - 1 earlier days, each inserted at index 0. As i grows each
                // insertion is an earlier date, so order holds: a Wednesday (4) start adds
                // Tuesday, Monday, Sunday, giving Sunday to Wednesday.
                for (i in 1 until firstDayWeek) {
                    // 获取指定时间的日历
                    val c = Calendar.getInstance()
                    c.clear()
                    // date
                    c.time = firstDayDate
                    // 从当月第一日往前推i天
                    c.add(Calendar.DATE, -i)
                    val dayBeen = DayBeen()
                    // Padding cells keep an empty day string and the default DayAttrsBeen.
                    dayBeen.isMothDay = false
                    // 该天为周几
                    dayBeen.week = c.get(Calendar.DAY_OF_WEEK)
                    // date
                    val date1 = c.time
                    val format1 = SimpleDateFormat("yyyy-MM-dd").format(date1)
                    dayBeen.date = format1
                    list.add(0, dayBeen)
                }
            }
            // 周六,不用添加
            if (lastDayWeek < 7) {
                // 当月最后一日
                val lastDayStr = list[list.size - 1].date
                // Leading padding went to the front, so the last element is still the month's
                // final day.
                val lastDayDate = SimpleDateFormat("yyyy-MM-dd").parse(lastDayStr)
                // If the final day is Thursday (5), j runs 6 and 7, adding one and two days for
                // Friday and Saturday.
                for (j in lastDayWeek + 1..7) {
                    // 获取指定时间的日历
                    val c = Calendar.getInstance()
                    c.clear()
                    // date
                    c.time = lastDayDate
                    // 从当月最后一日往后推
                    c.add(Calendar.DATE, j - lastDayWeek)
                    val dayBeen = DayBeen()
                    dayBeen.isMothDay = false
                    // 该天为周几
                    dayBeen.week = c.get(Calendar.DAY_OF_WEEK)
                    // date
                    val date1 = c.time
                    val format1 = SimpleDateFormat("yyyy-MM-dd").format(date1)
                    dayBeen.date = format1
                    list.add(dayBeen)
                }
            }
        }
        dateBeen.dayList = list
        return list
    }
}
