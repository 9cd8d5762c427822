/*
 * Shows each HospitalExtraInfoBeen as an item_hospital_extra_info row with its conditionName, its
 * conditionInfo text and an icon.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import android.widget.ImageView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.HospitalExtraInfoBeen

class HospitalExtraInfoAdapter(context: Context, dataList: List<HospitalExtraInfoBeen>) : CommonAdapter<HospitalExtraInfoBeen>(context, dataList) {

    override fun getItemViewType(i: Int): Int = R.layout.item_hospital_extra_info

    override fun bindItem(holder: ViewHolder, i: Int) {
        val item = data[i]
        holder.setText(R.id.tvConditionName, item.conditionName)
        holder.setText(R.id.tvConditionInfo, item.conditionInfo)
        // iconResId is used directly as a drawable resource id, so it must name a resource bundled
        // with the app.
        holder.findView<ImageView>(R.id.ivIcon)!!.setImageResource(item.iconResId)
    }
}
