/*
 * Lists ErrorReasonBeen entries as selectable rows; tapping a row marks that reason and reports it
 * through onItemClick.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.ErrorReasonBeen
import com.obrivex.gravida.helper.SelectHelper

class ErrorReasonAdapter(context: Context, dataList: List<ErrorReasonBeen>, private val onItemClick: (ErrorReasonBeen, Int) -> Unit) : CommonAdapter<ErrorReasonBeen>(context, dataList) {
    override fun getItemViewType(i: Int): Int = R.layout.item_error_reason

    override fun bindItem(holder: ViewHolder, i: Int) {
        val item = data[i]
        val tvContent = holder.findView<TextView>(R.id.tvContent)
        tvContent!!.text = item.content
        // The selected look comes from the item's isSelect flag, so it follows the data rather
        // than leftover view state.
        tvContent!!.isSelected = item.isSelect
        tvContent!!.setOnClickListener {
            // Passes the whole list and false to SelectHelper before this item's flag is set to
            // true.
            SelectHelper.setSelectedAll(data, false)
            item.isSelect = true
            onItemClick(item, i)
            // Rebinding every row makes each view's selected state match the flags just changed.
            notifyDataSetChanged()
        }
    }
}
