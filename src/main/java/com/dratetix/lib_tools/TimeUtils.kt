/*
 * Converts between date strings, Date objects and epoch milliseconds with a new SimpleDateFormat
 * per call, defaulting to the yyyy-MM-dd pattern.
 */
package com.dratetix.lib_tools

import android.annotation.SuppressLint

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeUtils {

    fun parseMillis(dateStr: String, format: String = "yyyy-MM-dd"): Long {
        try {
            // Parsing here uses Locale.CHINA, while parseDate and formatMillis use the device
            // default locale.
            val simpleDateFormat = SimpleDateFormat(format, Locale.CHINA)
            val date = simpleDateFormat.parse(dateStr)
            return date.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // A ParseException yields 0 instead of throwing.
        return 0
    }

    @SuppressLint("SimpleDateFormat")
    fun parseDate(strTime: String, format: String = "yyyy-MM-dd"): Date {
        var date: Date
        try {
            val simpleDateFormat = SimpleDateFormat(format)
            date = simpleDateFormat.parse(strTime)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception, including one from an invalid pattern, falls back to the current
            // time.
            val calendar = Calendar.getInstance()
            date = calendar.time
        }
        return date
    }

    @SuppressLint("SimpleDateFormat")
    fun formatMillis(timeMillis: Long, format: String = "yyyy-MM-dd"): String {
        val simpleDateFormat = SimpleDateFormat(format)
        // The Long is taken as epoch milliseconds and formatted in the default time zone.
        return simpleDateFormat.format(timeMillis)
    }
}
