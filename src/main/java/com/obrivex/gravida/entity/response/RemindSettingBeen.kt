/*
 * Holds one reminder's settings: text, user, start and end times, alert hour and minute, a repeat
 * rule code and an edit-selection flag, all mutable with defaults.
 */
package com.obrivex.gravida.entity.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code, so instances can be passed in an Intent or Bundle.
 */
@Parcelize
data class RemindSettingBeen(var description : String = "",//描述内容
                             var title : String = "",//标题
                             var uid : String = "",//用户ID
                             var startTime : Long = 0,//开始时间
                             var endTime : Long = 0,//结束时间
                             var remindTimeHour : Int = 0,//提醒时间 时
                             var remindTimeMinute : Int = 0,//提醒时间 分
                             var rule : Int = 0,//重复规则
                             var eventId : String = "",
                             var isSelect : Boolean = false,//是否是选中修改状态
                             ) : Parcelable
