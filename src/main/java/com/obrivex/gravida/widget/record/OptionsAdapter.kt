package com.obrivex.gravida.widget.record

import android.content.Context
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.helper.SelectHelper

/**
 * Single-choice list: a click leaves only the clicked item selected.
 */
class OptionsAdapter(
    context: Context,
    dataList: List<OptionsItem>,
    private val onItemClick: (optionsItem: OptionsItem, position: Int) -> Unit
) : CommonAdapter<OptionsItem>(context, dataList) {
    override fun bindData(holder: ViewHolder, position: Int) {

        val item = dataList[position]

        val tv = holder.getView(R.id.tvContent) as TextView
        tv.text = item.name
        tv.isSelected = item.isSelect

        // Clears all items, selects this one and refreshes the list before the callback, so the
        // callback sees exactly one item selected.
        tv.setOnClickListener {
            SelectHelper.setAllSelect(dataList, false)
            item.isSelect = true
            notifyDataSetChanged()
            onItemClick(item, position)
        }
    }


    /**
     * All rows share one layout, whose id is used as the view type.
     */
    override fun getItemViewType(position: Int) = R.layout.item_view_choose_options
}
