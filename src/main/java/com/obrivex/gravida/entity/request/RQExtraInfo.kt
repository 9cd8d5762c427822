/*
 * Holds optional menstrual-cycle and sickness details; every field defaults to null.
 */
package com.obrivex.gravida.entity.request

data class RQExtraInfo(
    //上次月经时间
    var lastMenses: String? = null,
    //平均月经周期
    var mensesCycle: Int? = null,
    //平均月经时长
    var mensesDuration: Int? = null,
    //疾病描述
    var sickness: List<String>? = null
)
