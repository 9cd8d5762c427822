/*
 * Shows hospital labels as text items, each marking its selected state. The number shown is capped
 * at max, however many items the list holds.
 */
package com.obrivex.gravida.ui.record.pregnancyhome

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.HospitalLabelBeen

class LabelAdapter(context: Context, dataList: List<HospitalLabelBeen>,val max: Int) : CommonAdapter<HospitalLabelBeen>(context, dataList) {
    override fun getItemViewType(i: Int): Int {
        return R.layout.item_record_hospital_label
    }

    override fun bindData(holder: ViewHolder, i: Int) {
        val been = data[i]
        val isLinear = holder.convertView is LinearLayout
        (holder.getView(R.id.tvLabel) as TextView).run {
            text = been.lableName
            isSelected = been.isSelected
        }
    }

    /**
     * Returns the smaller of the list size and max: with 5 labels and max 3 it shows 3, and with 2
     * labels it shows 2.
     */
    override fun getItemCount(): Int =if(super.getItemCount()<max) super.getItemCount() else max

}
