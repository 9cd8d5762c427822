/*
 * Holds a named list of network report entries, each with an id, a title and a head flag.
 */
package com.obrivex.gravida.entity.response

/**
 * 网络报告单
 */
data class NetReportBeen(var list: List<ReportBeen> = arrayListOf(),
                         var name: String = "") {


    data class ReportBeen(var id: String = "",
                          var title: String = "",
                          var asHead: Boolean = false
    )

}
