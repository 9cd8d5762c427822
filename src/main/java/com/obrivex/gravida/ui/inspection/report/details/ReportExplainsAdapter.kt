/*
 * Binds each explanation entry to a row showing its name and explanation text. It reads the list
 * the activity passes in and refills. Every position reports the same layout resource as its view
 * type, so all rows share one layout.
 */
package com.obrivex.gravida.ui.inspection.report.details

import android.content.Context
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.ReportDetailsBeen

class ReportExplainsAdapter(context: Context, dataList: MutableList<ReportDetailsBeen.Explains>) : CommonAdapter<ReportDetailsBeen.Explains>(context, dataList) {
    override fun convert(holder: ViewHolder, i: Int) {
        val explains = dataList[i]
        holder.setText(R.id.tvName, explains.name)
        holder.setText(R.id.tvExplains, explains.explains)
    }

    override fun getItemViewType(i: Int): Int = R.layout.item_inspection_report_details
}
