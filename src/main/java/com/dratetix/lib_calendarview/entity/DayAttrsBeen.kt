/*
 * Holds per-day attribute values for the calendar library: selection, menses and stage codes,
 * temperature, weight and several date strings.
 */
package com.dratetix.lib_calendarview.entity

/**
 * Every property has a default, so DayAttrsBeen() works with no arguments; only currentTime
 * defaults to "0".
 */
data class DayAttrsBeen(

    var isSelect: Boolean = false,

    var asEasyPregnancy: Boolean = false,

    var asOvulate: Int = 0,

    var lastMensesDate: String = "",

    var lastMensesStatus: Int = 0,

    var nextMensesDate: String = "",

    var nextMensesStatus: Int = 0,

    var mensesStatus: Int = 0,

    var stage: Int = 0,

    var asMkLove: Boolean = false,

    var asFolate: Boolean = false,

    var temperature: Float = 0.toFloat(),

    var recordDate: String = "",

    var weight: Float = 0f,

    var currentTime: String = "0",

    var isRead: Boolean = false
)
