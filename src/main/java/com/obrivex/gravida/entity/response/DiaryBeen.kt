/*
 * Carries one pregnancy diary entry and turns its flag and millisecond timestamp string into a
 * view visibility and a display date.
 */
package com.obrivex.gravida.entity.response

import android.view.View
import com.dratetix.lib_tools.TimeUtils

/**
 *Description: 孕期日记信息
 */
data class DiaryBeen(
    var asBigEvent: Boolean = false,
    var content: String = "",
    var diaryTime: String = "0",
    var id: String = "",
    var img: String = ""
) {

    fun bigEventShow(): Int {
        return if (asBigEvent) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun timeStr(): String {
        // diaryTime must hold a numeric millisecond string; toLong throws on anything else.
        return TimeUtils.formatMillis(diaryTime.toLong(), "yyyy-MM-dd EE")
    }
}
