/*
 * Pairs a record date string with a float temperature, defaulting to empty and zero.
 */
package com.obrivex.gravida.entity.request

data class RQTemperature(
    var recordDate: String = "",  // 记录日期
    var temperature: Float = 0.0f, // 体温
)
