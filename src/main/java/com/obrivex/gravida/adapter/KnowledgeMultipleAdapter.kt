/*
 * Lists search results as single text rows and passes each tap, with the item and its position, to
 * the caller.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import com.obrivex.gravida.extends_.clickWithTrigger
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.search.SearchArticleBeen

class KnowledgeMultipleAdapter(
    context: Context,
    list: MutableList<SearchArticleBeen>,
    val onItemClick: (SearchArticleBeen, pos: Int) -> Unit
) : CommonAdapter<SearchArticleBeen>(context, list) {

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_knowledge_multiple
    }

    override fun bindItem(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.findView<TextView>(R.id.tvContent).apply {
            // The row text comes from titleSB, not from a plain title field.
            text = item.titleSB
        }
        // The item and position are captured at bind time, so the callback receives the values
        // from the latest bind.
        holder.itemView.clickWithTrigger {
            onItemClick(item, position)
        }
    }
}
