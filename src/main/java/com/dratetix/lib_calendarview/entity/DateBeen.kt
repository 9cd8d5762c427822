/*
 * Holds one calendar month: its year, moth, current-month flag and days.
 */
package com.dratetix.lib_calendarview.entity

data class DateBeen(

    var year: Int = 0,

    var moth: Int = 0,

    var isCurrentMoth: Boolean = false,

    var dayList: MutableList<DayBeen> = mutableListOf()
)
