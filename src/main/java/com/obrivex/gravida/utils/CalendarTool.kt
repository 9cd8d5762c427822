/*
 * Builds a month grid of DateEntity cells for a calendar view, padded with the last days of the
 * previous month and the first days of the next so the grid covers whole weeks. buildMonth finds
 * the weekday of the 1st by counting days from 1 Jan 1900, then fills mDataList. It marks today's
 * cell, and uses hasRecordOn to mark each cell whose yyyymmdd value matches an entry in records.
 * buildMonth clears and refills mDataList on each call, so a list returned earlier changes too,
 * and records should be set before building.
 */
package com.obrivex.gravida.utils

import android.util.Log
import com.obrivex.gravida.base.baseentity.BaseDateEntity
import com.obrivex.gravida.entity.response.DateEntity
import java.util.Calendar

/**
 * description: 日历工具
 */
class CalendarTool<T : BaseDateEntity> {
    // 最近生成的日期
    var currentEntity: DateEntity? = null

    // 有记录的日期
    var records: MutableList<T>? = null

    /**
     * Set true at the start of buildMonth and cleared as soon as a previous-month padding cell is
     * added, so it stays true only when the 1st falls in column 0 (Sunday).
     */
    var startsInFirstColumn = false

    // 每个月的天数
    private var daysPerMonth = intArrayOf(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
    private var daysPerMonthLeap = intArrayOf(31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
    /**
     * Maps a column index to a weekday value one to one, with 0 as Sunday, matching the weekDay
     * values buildMonth computes.
     */
    val weekDayRow: IntArray by lazy { intArrayOf(0, 1, 2, 3, 4, 5, 6) }
    val mDataList: MutableList<DateEntity> by lazy { mutableListOf<DateEntity>() }

    var currentYear: Int
    var currentMonth: Int
    var currentDay: Int
    var lastQueriedYear: Int

    init {
        val calendar = Calendar.getInstance()
        currentYear = calendar[Calendar.YEAR]
        // Calendar.MONTH is zero-based, so one is added to keep months in the 1 to 12 range that
        // daysInMonth and buildMonth expect.
        currentMonth = calendar[Calendar.MONTH] + 1
        currentDay = calendar[Calendar.DAY_OF_MONTH]
        lastQueriedYear = currentYear
    }

    // 判断某日期是否有记录
    fun hasRecordOn(date: Int): Boolean {
        // Dates are compared as yyyymmdd integers, so 2024-03-05 becomes 20240305. Each call scans
        // the whole list, and it returns false when records is null or empty.
        records?.let {
            it.forEach { record ->
                val monthDay = record.year * 10000 +
                        record.month * 100 + record.day
                if (monthDay == date) return true
            }
        }
        return false
    }


    /**
     * 获取某年某月的天数（区分闰年）
     */
    fun daysInMonth(year: Int, month: Int): Int {
        // && binds tighter than ||, so this is the Gregorian rule: 2000 is a leap year and 1900 is
        // not. A month outside 1..12 yields 0.
        return if (year % 4 == 0
            && year % 100 != 0 || year % 400 == 0
        ) {
            if (month in 1..12) {
                daysPerMonthLeap[month - 1]
            } else 0
        } else {
            if (month in 1..12) {
                daysPerMonth[month - 1]
            } else 0
        }
    }

    /**
     * 生成某月的日历数据，前后用相邻月份的日期补齐整周
     */
    fun buildMonth(year: Int, month: Int): MutableList<DateEntity> {
        mDataList.clear() // 新建列表之前将上一次的数据清除
        // For January the previous month is December of year - 1.
        val preMonthRelativeTo =
            if (month != 1) {
                daysInMonth(
                    year,
                    month - 1
                )
            } else {
                daysInMonth(
                    year - 1, 12
                )
            } // 获取上一个月的天数
        lastQueriedYear = year

        // 本月天数
        val toSelfSetMonth = daysInMonth(year, month)

        // 记录每个月的天数
        val daysPerMonth = intArrayOf(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
        val daysPerMonthLeap = intArrayOf(31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
        var totalDay = 0

        // 1900年至该年为止全部天数
        for (i in 1900 until year) {
            totalDay += if (i
                % 4 == 0 && i % 100 != 0 || i % 400 == 0
            ) {
                366
            } else {
                365
            }
        }
        if (year
            % 4 == 0 && year % 100 != 0 || year % 400 == 0
        ) {
            for (i in 0 until month - 1) {
                totalDay += daysPerMonthLeap[i]
            }
            // 月数至该月1号为止天数
        } else {
            for (i in 0 until month - 1) {
                totalDay += daysPerMonth[i]
            }
        }
        // totalDay now counts 1 Jan 1900 as day 1. That day was a Monday, so totalDay % 7 gives 0
        // for Sunday through 6 for Saturday; January 1900 gives 1.
        totalDay++ // 加上整月第一天
        var weekDay = totalDay % 7
        Log.d(CalendarTool::class.java.name, "从1990到现在有" + totalDay + "天")
        Log.d(
            CalendarTool::class.java.name,
            "${year}年${month}月1日是星期${weekDay}"
        )
        // 将时间进行按星期排布
        var number = 0
        startsInFirstColumn = true
        // The leading cells are the last weekDay days of the previous month. For January 1900,
        // weekDay 1 and 31 days give firstDay 31, so one cell is added.
        if (weekDay != 0) {
            val firstDay = preMonthRelativeTo - weekDay + 1
            for (i in firstDay..preMonthRelativeTo) {
                val date2 = DateEntity(year, month - 1, i)
                currentEntity = date2
                // January's month - 1 becomes December of the previous year.
                if (date2.month < 1) {
                    date2.year = year - 1
                    date2.month = 12
                }
                date2.date = date2.year * 10000 + date2.month * 100 + i //记录日期
                // The first padding cell always matches here, so any leading padding clears the
                // flag.
                if (i == firstDay) startsInFirstColumn = false
                date2.isSelfMonthDate = false
                date2.weekDay = weekDayRow[number]
                date2.hasRecord = hasRecordOn(date2.date)
                mDataList.add(date2)
                number++
            }
        }
        number = 0
        for (month1 in 1..toSelfSetMonth) {
            val date = DateEntity(year, month, month1)
            currentEntity = date
            date.date = date.year * 10000 + date.month * 100 + month1 // 记录日期
            date.isSelfMonthDate = true
            // Column 7 wraps to 0 so the next day starts a new week row, and weekDay carries the
            // following column into the next iteration.
            number = if (weekDay >= 7) 0 else weekDay // 到这一日所在星期几
            date.weekDay = weekDayRow[number]
            if (year == currentYear && month == currentMonth && month1 == currentDay) date.isNowDate =
                true
            date.hasRecord = hasRecordOn(date.date)
            mDataList.add(date)
            weekDay = number + 1
        }
        // number now points to the column after the month's last day. If that day fell on
        // Saturday, number becomes 7 and no next-month cells are added.
        number++
        // 整个月排布完之后，到最后一行还没到头，需补齐下月信息
        var i = 1
        while (i < 7 && number < 7) {
            val date = DateEntity(year, month + 1, i)
            currentEntity = date
            // The month after December becomes January of year + 1.
            if (date.month > 12) {
                date.year = year + 1
                date.month = 1
            }
            date.date = date.year * 10000 + date.month * 100 + i
            date.isSelfMonthDate = false
            date.weekDay = weekDayRow[number]
            date.hasRecord = hasRecordOn(date.date)
            mDataList.add(date)
            i++
            number++
        }
        // Each call returns the same shared list instance.
        return mDataList // 返回数据
    }

}
