/*
 * Shows a single-choice list of titles. Tapping a row marks it as the only selected one, redraws
 * the list and then reports the tap.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import com.obrivex.gravida.extends_.clickWithTrigger
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.KnowledgeLocalBeen
import com.obrivex.gravida.helper.SelectHelper

class KnowledgeLocalAdapter(
    context: Context, list: MutableList<KnowledgeLocalBeen>,
    var onItemClick: (t: KnowledgeLocalBeen, pos: Int) -> Unit
) :
    CommonAdapter<KnowledgeLocalBeen>(context, list) {

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_knowledge_title
    }

    override fun bindItem(holder: ViewHolder, position: Int) {
        val t = data[position]
        holder.findView<TextView>(R.id.tvName).run {
            text = t.title
            isSelected = t.isSelect
        }
        // The steps run in order: SelectHelper is called with false across the list, this row is
        // flagged, the list is redrawn, and then the callback runs with the updated flags.
        holder.itemView.clickWithTrigger {
            SelectHelper.setSelectedAll(data, false)
            t.isSelect = true
            notifyDataSetChanged()
            onItemClick(t, position)
        }
    }
}
