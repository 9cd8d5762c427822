/*
 * Shows content entries as text labels where tapping one makes it the only selected entry and
 * reports it to onItemClick. Selection lives in each item's isSelect flag, and the rows are
 * redrawn from those flags.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import com.obrivex.gravida.extends_.clickWithTrigger
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.ReadyPregnancyContentBeen
import com.obrivex.gravida.helper.SelectHelper

class ReadyPregnancyContentAdapter constructor(context: Context,
                                               dataList: List<ReadyPregnancyContentBeen>,
                                               private val onItemClick: (ReadyPregnancyContentBeen, Int) -> Unit)
    : CommonAdapter<ReadyPregnancyContentBeen>(context, dataList) {

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_ready_pregnancy_content
    }

    override fun bindItem(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        val textView = holder.findView<TextView>(R.id.tvType)
        // The selected state of the label follows the item's flag, so a rebind after a click
        // restyles every row.
        textView.isSelected = item.isSelect
        textView.text = item.name

        holder.itemView.clickWithTrigger {
            // Clearing every flag before setting this one keeps at most one entry selected.
            SelectHelper.setSelectedAll(dataList, false)
            item.isSelect = true
            notifyDataSetChanged()
            // position is the one captured when this row was bound.
            onItemClick(item, position)
        }
    }

}
