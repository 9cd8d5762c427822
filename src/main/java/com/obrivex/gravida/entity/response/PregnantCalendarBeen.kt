/*
 * Holds one day's pregnancy calendar data and is parcelable so it can pass between Android
 * components. Its two methods build display text that puts a styled fixed Chinese label before
 * msg4 or msg5.
 */
package com.obrivex.gravida.entity.response

import android.content.Context
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import com.obrivex.gravida.R
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PregnantCalendarBeen(

    var curDate: String = "",

    var msg1: String = "",

    var msg2: String = "",

    var msg3: String = "",

    var msg4: String = "",

    var msg5: String = "",

    var imgUrl: String = "",

    var pregnantDayOfWeek: Int = 0,

    var pregnantWeek: Int = 0
) : Parcelable {


    fun babyStr(mContext: Context): CharSequence {
        return SpannableStringBuilder().apply {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the text appearance on the label alone, so msg4,
            // appended next, shows in the view's default style.
            append("胎宝宝变化：", TextAppearanceSpan(mContext, R.style.PregnantHomeChangeTextStyle), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(msg4)
        }
    }

    fun momStr(mContext: Context): CharSequence {
        return SpannableStringBuilder().apply {
            // Works like babyStr, with a different label and msg5 as the body.
            append("孕妈妈变化：", TextAppearanceSpan(mContext, R.style.PregnantHomeChangeTextStyle), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(msg5)
        }
    }

}
