/*
 * Binds each RecordListBeen to one row. The row's TextView shows the record's title, and a tap on
 * it passes that record to the callback that the fragment supplies.
 */
package com.obrivex.gravida.ui.record.list

import android.content.Context
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.RecordListBeen

class RecordListAdapter(context: Context, list: MutableList<RecordListBeen>, private val onItemClick: (RecordListBeen) -> Unit) : CommonAdapter<RecordListBeen>(context, list) {
    override fun bindData(holder: ViewHolder, position: Int) {
        val been = getDataList()[position]
        (holder.getView(R.id.textView) as TextView).apply {
            text = been.title
            // The listener is set again on every bind, so a recycled view always reports the
            // record now at its position.
            setOnClickListener { onItemClick(been) }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The layout resource id serves as the view type, so all rows share one type.
        return R.layout.item_record_list
    }
}
