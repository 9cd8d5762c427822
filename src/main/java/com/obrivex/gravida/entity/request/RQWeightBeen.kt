/*
 * Pairs a record date with a weight, both kept as strings and defaulting to empty.
 */
package com.obrivex.gravida.entity.request

data class RQWeightBeen(
    var recordDate: String = "",  // 记录日期
    var weight: String = "", // 体重
)
