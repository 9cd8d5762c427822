/*
 * Binds each record to a row, filling its name, time, content and remark text and forwarding row
 * taps to the callback the activity supplies. The activity passes in its own list and calls
 * notifyDataSetChanged after changing it.
 */
package com.obrivex.gravida.ui.school

import android.content.Context

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.request.RQRecordSchoolBeen

class SchoolRecordAdapter(context: Context, dataList: MutableList<RQRecordSchoolBeen>, private val onItemClick: (RQRecordSchoolBeen) -> Unit): CommonAdapter<RQRecordSchoolBeen>(context, dataList){

    override fun convert(holder: ViewHolder, position: Int) {
        val been = dataList[position]
        holder.apply {
            setText(R.id.tvName, been.subject)
            setText(R.id.tvTime, been.timeStr())
            setText(R.id.tvContent, been.content)
            setText(R.id.tvRemark, been.remarkStr())
            // A new listener is set on every bind and captures the record at this position, so a
            // recycled row reports the record it now shows.
            itemView.setOnClickListener {
                onItemClick.invoke(been)
            }
        }
    }

    /**
     * Every position returns the same layout id as its view type, so all rows share one row style.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_school_record
    }
}
