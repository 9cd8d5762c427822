/*
 * Groups hospital filter conditions under one title; both default to empty.
 */
package com.obrivex.gravida.entity.response

data class HospitalFilterAllBeen constructor(
    var condition: MutableList<HospitalFilterBeen> = mutableListOf(),
    var title: String = "",
) {
}
