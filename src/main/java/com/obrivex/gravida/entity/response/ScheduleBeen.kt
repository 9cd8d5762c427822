/*
 * Holds one postpartum calendar task; all three fields default to empty values.
 */
package com.obrivex.gravida.entity.response

data class ScheduleBeen(
    var title: String = "",//标题
    var calendarId: Int = 0,//产康日历任务类型
    var id: String = ""//任务id
)
