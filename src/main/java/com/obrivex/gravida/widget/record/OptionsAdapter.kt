/*
 * Binds option rows as clickable TextViews whose selected state mirrors each item's isSelect flag,
 * and reports clicks to the caller.
 */
package com.obrivex.gravida.widget.record

import android.content.Context
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.helper.SelectHelper

class OptionsAdapter(
    context: Context,
    dataList: List<OptionsItem>,
    private val onItemClick: (optionsItem: OptionsItem, position: Int) -> Unit
) : CommonAdapter<OptionsItem>(context, dataList) {
    override fun bindItem(holder: ViewHolder, position: Int) {

        val item = mData[position]

        val tv = holder.findView<TextView>(R.id.tvContent)
        tv.text = item.name
        tv.isSelected = item.isSelect

        // On click, the whole list goes to SelectHelper.setSelectedAll with false and the tapped
        // item is marked. Every row then rebinds, and the callback gets the item and the position
        // it had at bind time.
        tv.setOnClickListener {
            SelectHelper.setSelectedAll(mData, false)
            item.isSelect = true
            notifyDataSetChanged()
            onItemClick(item, position)
        }
    }


    override fun getItemViewType(position: Int) = R.layout.item_view_choose_options
}
