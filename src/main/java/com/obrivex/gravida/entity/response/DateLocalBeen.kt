/*
 * Holds one calendar day for a date picker and draws it through DiskIm: getContentStr gives the
 * label, and getTextColor and getBgColor pick colours. Both colours derive from getSatus, which is
 * the userCalendar stage or 0; the isSelect flag, read and written by isCurrent and setCurrent,
 * changes only the text colour.
 */
package com.obrivex.gravida.entity.response

import android.graphics.Color
import com.obrivex.gravida.base.baseentity.ParentListBeen
import com.obrivex.gravida.widget.disk.DiskIm

/**
 * 日历选择
 * **/
class DateLocalBeen(
    var date : String = "",
    var content : String = "",
    var isToday :Boolean = false,
    var userCalendar: UserCalendarBeen? = null
) : ParentListBeen(), DiskIm {
    fun getSatus():Int{
        // A missing userCalendar counts as stage 0, which falls through to the default colours.
        return if (userCalendar != null)userCalendar!!.stage else 0
    }

    override fun getTextColor(): Int {
        // Selection wins over stage: a selected stage-2 day gets orange text (red if today) on its
        // stage-2 background.
        if (isCurrent()){
            return if (isToday) Color.parseColor("#F30103") else Color.parseColor("#F8AE2E")
        }
        return when(getSatus()){
            // Opaque white, drawn over the stage 2 and 4 backgrounds from getBgColor.
            2 ->{
                Color.WHITE
            }
            4 ->{
                Color.WHITE
            }
            else -> Color.parseColor("#C4C4C4")
        }
    }
    /**
     * 按阶段返回背景色
     * **/
    override fun getBgColor(): Int {
        // Every other stage gets white.
        return when(getSatus()){
            2 ->{
                Color.parseColor("#E7B6E3")
            }
            4 ->{
                Color.parseColor("#AFCBF0")
            }
            else -> Color.WHITE
        }
    }
    /**
     * 关联当前
     * **/
    override fun isCurrent(): Boolean {
        return isSelect
    }

    override fun setCurrent(current: Boolean) {
        isSelect = current
    }

    override fun getContentStr(): String {
        return if (isToday) "今" else content
    }

    override fun toString(): String {
        return "date->"+date+"  content->"+content+"  userCalendar->"+userCalendar?.percent
    }

}
