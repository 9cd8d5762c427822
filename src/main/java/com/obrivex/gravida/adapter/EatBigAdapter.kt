/*
 * Shows each EatBigBeen as a row of the item_can_eat layout and passes a tapped row's item and
 * position to onItemClick.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.EatBigBeen

class EatBigAdapter(context: Context, dataList: List<EatBigBeen>, private val onItemClick: (EatBigBeen, Int) -> Unit) : CommonAdapter<EatBigBeen>(context, dataList) {
    override fun getItemViewType(i: Int): Int = R.layout.item_can_eat
    override fun bindItem(holder: ViewHolder, i: Int) {
        val item = data[i]

        holder.findView<TextView>(R.id.tvName)!!.run {
            text = item.name
            // The zeros leave the start, end and bottom slots empty, so the item's image resource
            // is drawn only above the name.
            setCompoundDrawablesWithIntrinsicBounds(0, item.resId, 0, 0)
        }

        holder.itemView.setOnClickListener {
            onItemClick(item, i)
        }
    }
}
