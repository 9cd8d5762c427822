/*
 * Holds one hospital's descriptive fields as strings that default to empty, plus an integer weight
 * that defaults to zero, so any property can be left out when constructing it.
 */
package com.obrivex.gravida.entity.response

data class HospitalDetailsBeen(
        var address: String = "",
        var archive: String = "",
        var city: String = "",
        var id: String = "",
        var logo: String = "",
        var name: String = "",
        var province: String = "",
        var rank: String = "",
        var remark: String = "",
        var tag: String = "",
        var tel: String = "",
        var arcConstraint: String = "",
        var weight: Int = 0
)
