/*
 * Shows the 41 pregnancy weeks as selectable text rows, labelled by each entry's showStr().
 * Exactly one row stays marked: a tap passes the list to SelectHelper.setSelectedAll with false,
 * flags the tapped week, redraws every row and then gives the week to the activity's callback,
 * which switches both fragments.
 */
package com.obrivex.gravida.ui.pregnancychange

import android.content.Context
import android.widget.TextView

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.PregnancyWeekBeen
import com.obrivex.gravida.helper.SelectHelper

class PregnancyChangeWeekAdapter(
    context: Context,
    dataList: MutableList<PregnancyWeekBeen>,
    private val onItemClick: (item: PregnancyWeekBeen) -> Unit
) : CommonAdapter<PregnancyWeekBeen>(context, dataList) {

    override fun bindData(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        val mTvContent = holder.getView(R.id.tvContent) as TextView
        mTvContent.text = item.showStr()
        // The selected state drives the row's highlight, so it is set again on every bind.
        mTvContent.isSelected = item.isSelect
        mTvContent.setOnClickListener {
            SelectHelper.setSelectedAll(dataList, false)
            item.isSelect = true
            // A full redraw is needed because the previously selected week may be any of the rows.
            notifyDataSetChanged()
            onItemClick(item)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_pregnancy_change_week
    }

}
