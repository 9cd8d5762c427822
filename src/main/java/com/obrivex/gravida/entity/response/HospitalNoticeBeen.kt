/*
 * Holds one hospital notice and builds its display text: the title, prefixed with a rounded badge
 * when pinned, and the push time formatted from millisecond text, or empty text if that fails.
 */
package com.obrivex.gravida.entity.response

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import com.dratetix.lib_tools.TimeUtils
import com.obrivex.gravida.sp.RoundBackgroundColorSpan

data class HospitalNoticeBeen(
    var asTop: Boolean = false,//是否置顶
    var content: String = "",//内容
    var id: String = "",
    var pushTime: String = "0",//推送时间
    var title: String = "",//标题
) {
    fun contentStr(): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        if (asTop) {
            // Exclusive-exclusive span flags keep the badge style off the title appended after it.
            spannableStringBuilder.append(
                "置顶",
                RoundBackgroundColorSpan(Color.parseColor("#F575AA"), Color.WHITE),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            ).append(title)
        } else {
            spannableStringBuilder.append(title)
        }
        return spannableStringBuilder
    }

    fun timeStr(): String = try {
        // A non-numeric pushTime makes toLong throw, which the catch turns into empty text.
        TimeUtils.formatMillis(pushTime.toLong())
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }

}
