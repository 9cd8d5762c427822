/*
 * Request body for a school record, with helpers that turn the comma-joined image string into a
 * list and format attendTime for display.
 */
package com.obrivex.gravida.entity.request

import android.text.TextUtils
import com.dratetix.lib_tools.TimeUtils
import com.obrivex.gravida.entity.response.InspectionFileBeen

/**
 * 学校请求Been
 */
data class RQRecordSchoolBeen(
    var id: String? = null,
    var attendTime: String = "0",
    var content: String = "",
    var img: String = "",
    var remark: String = "",
    var subject: String = ""
) {
    fun imageList(): MutableList<InspectionFileBeen> {
        return mutableListOf<InspectionFileBeen>().apply {
            // An empty img gives an empty list instead of one blank entry.
            if (TextUtils.isEmpty(img)) return@apply
            // For example, "a,b" gives two entries, each flagged false.
            for (s in img.split(",")) {
                this.add(InspectionFileBeen(s, false))
            }
        }
    }

    fun remarkStr() = "备注：$remark"

    fun timeStr(): String {
        return try {
            // If attendTime is not numeric, toLong throws and the method returns an empty string.
            TimeUtils.formatMillis(attendTime.toLong(), "yyyy.MM.dd")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
