/*
 * Shows a numbered list of steps, one row per item, joined by connector views.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import android.view.View
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.HospitalTpBeen

class HospitalTpAdapter(
    context: Context,
    list: MutableList<HospitalTpBeen>
) :
    CommonAdapter<HospitalTpBeen>(context, list) {

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_hospital_tp
    }

    override fun bindItem(holder: ViewHolder, position: Int) {
        // The number shown is one-based, so position 0 displays "1".
        val num: Int = position + 1
        holder.setText(R.id.tvNum, num.toString())
        // The first row has nothing above it, so its top line is removed.
        holder.findView<View>(R.id.lineTop).visibility = if (position == 0) View.GONE else View.VISIBLE
        // On the last row, for example position 2 of 3 items where num is 3, cvNum becomes
        // invisible but keeps its space.
        holder.findView<View>(R.id.cvNum).visibility = if (num == itemCount) View.INVISIBLE else View.VISIBLE
        holder.setText(R.id.tvContent, data[position].content)
    }
}
