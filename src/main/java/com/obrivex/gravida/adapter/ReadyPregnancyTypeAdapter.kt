/*
 * Shows type entries as labels with a right-hand divider, and tapping one makes it the only
 * selected type. It then reports the item and position to onItemClick. Selection is stored in each
 * item's isSelect flag, and every row is redrawn from it.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import com.obrivex.gravida.extends_.clickWithTrigger
import android.view.View
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.ReadyPregnancyTypeBeen
import com.obrivex.gravida.helper.SelectHelper

class ReadyPregnancyTypeAdapter constructor(context: Context,
                                            dataList: List<ReadyPregnancyTypeBeen>,
                                            private val onItemClick: (ReadyPregnancyTypeBeen, Int) -> Unit)
    : CommonAdapter<ReadyPregnancyTypeBeen>(context, dataList) {

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_ready_pregnancy_type
    }

    override fun bindItem(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        // The divider is hidden, not removed, for the selected row, so the row keeps its size.
        holder.findView<View>(R.id.lineRight).visibility = if (item.isSelect) View.INVISIBLE else View.VISIBLE
        val textView = holder.findView<TextView>(R.id.tvType)
        textView.isSelected = item.isSelect
        textView.text = item.name

        holder.itemView.clickWithTrigger {
            // Every flag is reset first so that only the tapped item ends up selected.
            SelectHelper.setSelectedAll(dataList, false)
            item.isSelect = true
            // The callback runs after the flags change, so it already sees the new selection.
            onItemClick(item, position)
            notifyDataSetChanged()
        }
    }

}
