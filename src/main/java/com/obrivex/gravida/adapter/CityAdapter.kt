/*
 * Lists cities for the selected province as a single-choice list. Tapping a city calls
 * SelectHelper.setSelectedAll with false on the list, marks the tapped city, redraws the rows and
 * reports the city and its position.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.CityBeen
import com.obrivex.gravida.helper.SelectHelper

class CityAdapter(context: Context, dataList: MutableList<CityBeen>, private val onCityItemClick: (CityBeen, Int) -> Unit) : CommonAdapter<CityBeen>(context, dataList) {
    override fun getItemViewType(i: Int): Int = R.layout.item_city

    override fun bindData(holder: ViewHolder, i: Int) {
        val item = data[i]
        val tvName = holder.findView<TextView>(R.id.tvName)
        tvName.text = item.cityName
        tvName.isSelected = item.isSelect

        holder.itemView.setOnClickListener {
            // The whole list is reset because the previous choice may be in any row.
            SelectHelper.setSelectedAll(data, false)
            item.isSelect = true
            notifyDataSetChanged()
            // The callback runs after the selection has changed, so it sees the tapped city as the
            // only one marked.
            onCityItemClick(item, i)
        }
    }
}
