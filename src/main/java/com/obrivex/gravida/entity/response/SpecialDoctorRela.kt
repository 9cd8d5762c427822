/*
 * Links a doctorId to a specialId, with audit times, users and an integer weight.
 */
package com.obrivex.gravida.entity.response

data class SpecialDoctorRela (
    var createdTime: String = "",//创建时间
    var createdUser: String = "",
    var doctorId: String = "",
    var id: String = "",
    var specialId: String = "",
    var updatedTime: String = "",//更新时间
    var updatedUser: String = "",
    var weight: Int = 0

)
