/*
 * Parcelable list item for one pregnancy week with an isToWeek flag, plus a display label.
 */
package com.obrivex.gravida.entity.response

import com.obrivex.gravida.base.baseentity.ParentListBeen
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class PregnancyWeekBeen(var week: Int = 0,
                             var isToWeek: Boolean = false
): ParentListBeen(), Parcelable {

    fun showStr(): String {
        // Week 0 gives 开始, and any other value, such as 8, gives 孕8周.
        return if (week == 0) {
            "开始"
        } else {
            "孕${week}周"
        }
    }
}
