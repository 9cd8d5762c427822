/*
 * Shows each report title as a tappable text row and keeps exactly one row marked: a tap passes
 * the whole list to SelectHelper.setSelectedAll with false, flags the tapped item, redraws every
 * row and then gives the item to the callback. Every row uses one layout, whose resource id also
 * serves as the view type.
 */
package com.obrivex.gravida.ui.inspection.report.list

import android.content.Context
import android.widget.TextView

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.ReportTitleBeen
import com.obrivex.gravida.helper.SelectHelper

class ReportTitleAdapter(
    context: Context,
    dataList: MutableList<ReportTitleBeen>,
    private val onItemClick: (item: ReportTitleBeen) -> Unit
) : CommonAdapter<ReportTitleBeen>(context, dataList) {

    override fun bindData(holder: ViewHolder, position: Int) {
        val item = getDataList()[position]
        val mTvContent = holder.getView(R.id.tvContent) as TextView
        mTvContent.text = item.name
        // The row's selected state mirrors the item's flag, so a redraw after a tap updates the
        // highlight on every row.
        mTvContent.isSelected = item.isSelect
        mTvContent.setOnClickListener {
            SelectHelper.setSelectedAll(getDataList(), false)
            item.isSelect = true
            // The whole list is redrawn because the row that was marked before may sit anywhere in
            // the list.
            notifyDataSetChanged()
            onItemClick(item)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_report_title
    }

}
