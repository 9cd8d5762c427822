/*
 * Holds one cell of a month grid: its yyyy-MM-dd date, weekday number, zero-padded day text,
 * whether it lies inside the shown month, and optional attributes. toString leaves out dayAttrs.
 */
package com.dratetix.lib_calendarview.entity

/**
 * 描述：月日期
 */
data class DayBeen(
    // 年-月-日
    var date:String = "",
    // 星期
    var week:Int = 0,
    // 日
    var day:String = "",
    // 标定是否为当前月的日期
    var isMothDay:Boolean = false,
    // 标定日期属性
    var dayAttrs:DayAttrsBeen ?= DayAttrsBeen()
){
    override fun toString(): String {
        val sb = StringBuilder();
        sb.append("date->")
            .append(date)
            .append("," + "week->")
            .append(week)
            .append(",day->")
            .append(day)
            .append(",isMothDay->")
            .append(isMothDay)
        return sb.toString()
    }
}
