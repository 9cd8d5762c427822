package com.obrivex.gravida.ui.tool

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.ui.activity.home.pregnant.entity.PregnantBeen
import com.obrivex.gravida.ui.tool.entity.ToolsIm

/**
 * Tools page rows: titles, spaces, the hint and tool cells, each with its own layout.
 */
class NewToolsAdapter(
    context: Context,
    dataList: MutableList<ToolsIm>,
    private val onItemClick: (PregnantBeen.GridBeen) -> Unit
) : CommonAdapter<ToolsIm>(context, dataList) {

    // The view type is the row's own layout id.
    override fun getItemViewType(position: Int): Int = mData[position].toolLayoutId

    override fun bindItem(holder: ViewHolder, position: Int) {
        val item = mData[position]
        when (item) {
            is ToolsIm.TitleBeen -> holder.findView<TextView>(R.id.tvTitle).text = item.title
            is PregnantBeen.GridBeen -> {
                holder.findView<ImageView>(R.id.ivContent).setImageResource(item.iconRes)
                holder.findView<TextView>(R.id.tvToolsName).text = item.name
                holder.itemView.setOnClickListener { onItemClick(item) }
            }
        }
    }

    // Each row spans toolsCount columns of the grid: a tool one, the other rows the whole width.
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        (recyclerView.layoutManager as? GridLayoutManager)?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = mData[position].toolsCount
        }
    }
}
