/*
 * Lists record entries under one header row. Position 0 always uses the head layout and is filled
 * by the initHead callback. Every later position shows data[position - 1], with a click that
 * reports that entry through onItemClick.
 */
package com.obrivex.gravida.ui.record.pregnancyhome

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.RecordItemBeen

class PregnancyRecordHomeAdapter(context: Context, dataList: List<RecordItemBeen>,val initHead: (ViewHolder) -> Unit,val onItemClick: (RecordItemBeen) -> Unit) : CommonAdapter<RecordItemBeen>(context, dataList) {


    /**
     * One extra slot for the header, so an empty list still shows the header alone.
     */
    override fun getItemCount(): Int = super.getItemCount() + 1

    override fun getItemViewType(i: Int): Int {
        return if (i == 0) R.layout.item_record_home_head else R.layout.item_record_home
    }
    override fun bindData(holder: ViewHolder, i: Int) {
        when (getItemViewType(i)) {
            R.layout.item_record_home ->{
                // Shifts past the header, so position 3 binds data[2].
                val been = data[i - 1]
                (holder.getView(R.id.ivIcon) as ImageView).setImageResource(been.iconRes)
                (holder.getView(R.id.tvName) as TextView).run {
                    text = been.showName()
                    isSelected = been.asOpen
                }
                holder.convertView.setOnClickListener {
                    onItemClick(been)
                }
            }
            R.layout.item_record_home_head -> {
                initHead(holder)
            }
        }
    }
}
