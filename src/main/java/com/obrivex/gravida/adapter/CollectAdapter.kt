/*
 * Shows CollectBeen rows in the single item_collect layout with a title and a view count. Tapping
 * a row raises that count locally, reports the item and its position to the caller, then redraws
 * the list.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import com.obrivex.gravida.extends_.clickWithTrigger
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.CollectBeen

class CollectAdapter(
    context: Context,
    list: List<CollectBeen>,
    private val onItemClick: (CollectBeen, Int) -> Unit
) : CommonAdapter<CollectBeen>(context, list) {
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_collect
    }

    override fun bindItem(holder: ViewHolder, position: Int) {
        val data = getData()[position]
        holder.setText(R.id.tvTitle, data.title)
        holder.setText(R.id.tvReadNum, "${data.readCount}人浏览")

        // Order matters here. readCount is raised before the callback, so the caller already sees
        // the new value. notifyDataSetChanged then redraws the label, so 5人浏览 becomes 6人浏览.
        holder.itemView.clickWithTrigger {
            data.readCount++
            onItemClick.invoke(data, position)
            notifyDataSetChanged()
        }
    }
}
