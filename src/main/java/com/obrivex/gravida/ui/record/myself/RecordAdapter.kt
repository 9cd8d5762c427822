/*
 * Binds each record category to a row with its name, a selection circle and a count, and treats
 * taps as a single choice. A tap clears the selection flag on every item, marks the tapped one,
 * redraws all rows, and then opens RecordAllActivity with that record's id and type.
 */
package com.obrivex.gravida.ui.record.myself

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.RecordBeen
import com.obrivex.gravida.ui.record.all.RecordAllActivity

class RecordAdapter(context: Context, list: List<RecordBeen>) :
    CommonAdapter<RecordBeen>(context, list) {
    override fun bindData(viewHolder: ViewHolder, position: Int) {
        val been = dataList[position]
        val tvName = viewHolder.getView(R.id.tvName) as TextView
        val ivCircle = viewHolder.getView(R.id.ivCircle) as ImageView
        val tvNum = viewHolder.getView(R.id.tvNum) as TextView
        tvName.isSelected = been.isSelect
        tvName.text = been.recordName
        ivCircle.isSelected = been.isSelect
        tvNum.text = been.recordNumStr()
        // A count of zero or below hides the number with INVISIBLE, which unlike GONE keeps its
        // layout space.
        tvNum.visibility = if (been.recordNum > 0) View.VISIBLE else View.INVISIBLE
        viewHolder.itemView.setOnClickListener {
            //单选
            if (dataList.isNotEmpty()) {
                for (temp in dataList) {
                    temp.isSelect = false
                }
            }
            been.isSelect = true
            notifyDataSetChanged()

            RecordAllActivity.start(context, been.recordId, been.recordType)
        }
    }


    override fun getItemViewType(position: Int): Int {
        return R.layout.item_record_record
    }
}
