/*
 * Shows each HelpBeen as an item_help row whose tvHelpContent shows the entry's content; no click
 * handling is set.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.HelpBeen

class HelpAdapter(context: Context, dataList: List<HelpBeen>) : CommonAdapter<HelpBeen>(context, dataList) {
    override fun getItemViewType(i: Int): Int = R.layout.item_help

    override fun bindItem(holder: ViewHolder, i: Int) {
        holder.setText(R.id.tvHelpContent, data[i].content)
    }
}
