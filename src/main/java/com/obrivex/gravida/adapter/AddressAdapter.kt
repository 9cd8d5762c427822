/*
 * Shows provinces as a single-choice list. Each row takes its name and selected state from its
 * AddressBeen. Tapping a row calls SelectHelper.setSelectedAll with false, marks that item,
 * redraws the list and then passes the item and its position to the caller.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import com.obrivex.gravida.extends_.clickWithTrigger
import android.view.View
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.AddressBeen
import com.obrivex.gravida.helper.SelectHelper

class AddressAdapter(context: Context, dataList: MutableList<AddressBeen>, private val onItemClick: (AddressBeen, Int) -> Unit) : CommonAdapter<AddressBeen>(context, dataList) {
    override fun bindData(holder: ViewHolder, i: Int) {
        val item = data[i]

        val lineRight = holder.findView<View>(R.id.lineRight)
        // The divider on the right of the row is hidden only for the selected province, so that
        // row reads as joined to the panel beside it.
        lineRight.visibility = if (item.isSelect) View.INVISIBLE else View.VISIBLE

        val tvName = holder.findView<TextView>(R.id.tvName)
        tvName.text = item.provinceName
        tvName.isSelected = item.isSelect

        // Clear every selection, select this province, then report the click
        holder.itemView.clickWithTrigger {
            SelectHelper.setSelectedAll(data, false)
            item.isSelect = true
            // A full refresh is used because the previously selected row can be anywhere in the
            // list and must redraw as unselected.
            notifyDataSetChanged()
            onItemClick(item, i)
        }
    }

    override fun getItemViewType(i: Int): Int  = R.layout.item_province

}
