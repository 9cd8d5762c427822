/*
 * Holds one prenatal checkup entry and renders its millisecond timestamp string as a date with
 * weekday.
 */
package com.obrivex.gravida.entity.response

import android.annotation.SuppressLint
import java.text.SimpleDateFormat

data class InspectionBeen(//产检中心
    var adaptWeek: String = "",//孕周

    var dicId: String = "",

    var orderNum: Int = 0,

    var points: String = "",//产检重点

    var prenatalDate: String = "0",//产检时间

    var title: String = "",//产检标题

    var asNext: Boolean = false,
    var asBackup: Boolean = false,
    var asFuture: Boolean = false,
) {
    /**
     * prenatalDate must parse as a Long or this throws NumberFormatException, and the default "0"
     * formats as the epoch day.
     */
    @SuppressLint("SimpleDateFormat")
    private fun getDate(): String = SimpleDateFormat("yyyy-MM-dd").format(prenatalDate.toLong())//格式转化

    @SuppressLint("SimpleDateFormat")
    private fun getWeek(): String = SimpleDateFormat("EEEE").format(prenatalDate.toLong())//格式转化

    fun pointStr(): String = "产检重点：$points"

    /**
     * Joins both parts with a space, and the weekday name follows the device locale.
     */
    fun showTimeStr(): String {
        return "${getDate()} ${getWeek()}"
    }
}
