/*
 * Holds a target id and an integer targetType that defaults to 1, plus an optional target user id.
 */
package com.obrivex.gravida.entity.request

data class RQThumbUpBeen(
    var targetId: String = "", // 目标id
    var targetType: Int = 1,
    var targetUserId: String? = null, // 目标用户id
)
