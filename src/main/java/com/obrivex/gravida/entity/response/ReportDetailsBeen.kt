/*
 * Carries a report's image, tips and named explanations; every field defaults to empty, so a
 * no-argument constructor is available.
 */
package com.obrivex.gravida.entity.response

data class ReportDetailsBeen(
        var explainsList: List<Explains> = arrayListOf(),
        var img: String = "",
        var tips: String = "") {
    data class Explains(
            var explains: String = "",
            var name: String = ""
    )
}
