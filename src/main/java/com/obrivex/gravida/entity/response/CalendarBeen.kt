/*
 * Holds one parcelable pregnancy-calendar day and builds its cell label from the selection state
 * and the attached pregnancy info.
 */
package com.obrivex.gravida.entity.response

import android.os.Parcelable
import com.obrivex.gravida.base.baseentity.ParentListBeen
import kotlinx.android.parcel.Parcelize

/**
 *Description: 孕期日历
 */
@Parcelize
data class CalendarBeen(
    var date: Long = 0,
    var day: Int = 0,
    var moth: Int = 0,
    var year: Int = 0,
    var showDate: String = "",
    var isToday: Boolean = false,
    var info: PregnantCalendarBeen? = null
) : ParentListBeen(), Parcelable{

    fun showInfo(): String {
        when {
            // isSelect is inherited from ParentListBeen; a selected cell shows the moth value plus
            // a suffix instead of week progress.
            isSelect -> {
                return "$moth\u6708"
            }
            else -> {
                if (info == null) {
                    return ""
                }
                // Both counts at zero give a blank label; otherwise week 12, day 3 renders as
                // "12周+3".
                return if (info!!.pregnantDayOfWeek == 0 && info!!.pregnantWeek == 0) {
                    ""
                } else {
                    "${info!!.pregnantWeek}周+${info!!.pregnantDayOfWeek}"
                }
            }
        }
    }
}
