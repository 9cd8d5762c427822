/*
 * Binds each notice to an item_hospital_notice row, putting contentStr into tvWeek and timeStr
 * into tvTime. getItemViewType returns the layout id itself, so every row shares one view type. It
 * reads the activity's own list directly.
 */
package com.obrivex.gravida.ui.record.notice

import android.content.Context
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.HospitalNoticeBeen

class NoticeAdapter(context: Context, dataList: MutableList<HospitalNoticeBeen>) :
        CommonAdapter<HospitalNoticeBeen>(context, dataList) {
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_hospital_notice
    }

    override fun convert(holder: ViewHolder, position: Int) {
        val been = dataList[position]

        (holder.getView(R.id.tvWeek) as TextView).text = been.contentStr()
        holder.setText(R.id.tvTime, been.timeStr())
    }
}
