/*
 * Converts between date strings, Date objects and epoch milliseconds with SimpleDateFormat, using
 * the yyyy-MM-dd pattern by default. Each call builds its own formatter.
 */
package com.dratetix.lib_calendarview.utils

import android.annotation.SuppressLint

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 描述：日期相关工具类
 */
object TimeUtils {

    /**
     * 日期转时间戳
     * @param dateStr
     * @param format
     * @return
     */
    fun parseToMillis(dateStr: String, format: String = "yyyy-MM-dd"): Long {
        // An unparseable string is logged and yields 0, which is the same value as the epoch
        // instant.
        try {
            val sdf = SimpleDateFormat(format, Locale.CHINA)
            return sdf.parse(dateStr).time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * 时间转Date
     * @param strTime
     * @param formatType
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    fun parseDate(strTime: String, formatType: String = "yyyy-MM-dd"): Date {
        // Unlike parseToMillis, a ParseException from this call reaches the caller.
        return SimpleDateFormat(formatType).parse(strTime)
    }

    /**
     * 时间戳转字符串
     * @param time
     * @param format
     * @return format格式的时间日期
     */
    @SuppressLint("SimpleDateFormat")
    fun formatMillis(time: Long, format: String = "yyyy-MM-dd"): String {
        val sdf = SimpleDateFormat(format)
        return sdf.format(time)
    }


}
