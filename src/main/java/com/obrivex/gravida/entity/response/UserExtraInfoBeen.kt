/*
 * Holds menstrual cycle length, period duration and status, all defaulting to zero.
 */
package com.obrivex.gravida.entity.response

data class UserExtraInfoBeen(
    var mensesCycle: Int = 0,//月经周期
    var mensesDuration: Int = 0,//月经期
    var status: Int = 0
)
