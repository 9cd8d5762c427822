/*
 * Shows DoneBigBeen items in the item_can_done layout as a name with an icon, and reports a tapped
 * item with its position to the caller.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.DoneBigBeen

class DoneBigAdapter(
    context: Context,
    list: List<DoneBigBeen>,
    private val onItemClick: (DoneBigBeen, Int) -> Unit
) : CommonAdapter<DoneBigBeen>(context, list) {
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_can_done
    }

    override fun bindItem(holder: ViewHolder, position: Int) {
        val data = getData()[position]

        //设置图标
        holder.findView<TextView>(R.id.tvName)
            .apply {
                text = data.name
                // The icon resource goes in the top slot, above the text, at its intrinsic size.
                // The zeros leave the other three sides without a drawable.
                setCompoundDrawablesWithIntrinsicBounds(0, data.resId, 0, 0)
            }

        // The callback receives the item and the position captured when this row was bound.
        holder.itemView.setOnClickListener {
            onItemClick.invoke(data, position)
        }
    }
}
