/*
 * Renders the flat list built by the model, where header rows (asHead true) are mixed with report
 * rows. The view type is the layout resource id itself, so convert switches on the same values.
 * Only report rows get a click listener, which opens the details screen for that row's id.
 */
package com.obrivex.gravida.ui.inspection.report.list

import android.content.Context
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.NetReportBeen
import com.obrivex.gravida.ui.inspection.report.details.ReportDetailsActivity

class ReportAdapter(context: Context, dataList: MutableList<NetReportBeen.ReportBeen>) :
    CommonAdapter<NetReportBeen.ReportBeen>(context, dataList) {


    override fun getItemViewType(position: Int): Int {
        return if (dataList[position].asHead) R.layout.item_inspection_report_head else R.layout.item_inspection_report
    }

    override fun convert(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.item_inspection_report -> {
                (holder.getView(R.id.mTextView) as TextView).text = dataList[position].title
                // The listener captures the position bound at this moment and reads the row's id
                // from dataList when clicked.
                holder.itemView.setOnClickListener {
                    ReportDetailsActivity.start(mContext, dataList[position].id)
                }
            }
            // Header rows show their group name and stay unclickable.
            R.layout.item_inspection_report_head -> {
                holder.setText(R.id.mTextView, dataList[position].title)
            }
        }
    }

}
