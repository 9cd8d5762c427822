/*
 * Holds one hospital record and builds display values from it: phone and address lines that start
 * with a colored fixed label, and label objects split from the comma-separated tag.
 */
package com.obrivex.gravida.entity.response

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

data class RecordHospitalBeen(
    var address: String = "",
    var id: String = "",
    var logo: String = "",
    var name: String = "",
    var notice: Notice = Notice(),
    var tag: String = "",
    var tel: String = "")
{
    data class Notice(
        var id: String = "",
        var title: String = "")

    fun telShow(): SpannableStringBuilder{
        val builder = SpannableStringBuilder()
        /**
         * The exclusive end keeps the color from spreading onto the text appended next, so only
         * the label is colored.
         */
        builder.append("医院电话：",
            ForegroundColorSpan(Color.parseColor("#41484D")), SPAN_INCLUSIVE_EXCLUSIVE
        )
        builder.append(tel)
        return builder
    }

    fun addressShow(): SpannableStringBuilder{
        val builder = SpannableStringBuilder()
        builder.append("医院地址：",
            ForegroundColorSpan(Color.parseColor("#41484D")), SPAN_INCLUSIVE_EXCLUSIVE
        )
        builder.append(address)
        return builder
    }

    fun labelList(): List<HospitalLabelBeen>{
        val temp = mutableListOf<HospitalLabelBeen>()
        // An empty tag yields no labels, because splitting it would give one empty piece.
        if (TextUtils.isEmpty(tag))
            return temp

        tag.split(",").forEach {
            temp.add(HospitalLabelBeen(it))
        }

        return temp
    }
}
