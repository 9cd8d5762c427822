/*
 * Binds each StrLabelBeen to a text view, showing its name and using isSelected to drive the
 * view's selected state.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.StrLabelBeen

class ArticleLabelAdapter(content: Context, dataList: List<StrLabelBeen>) : CommonAdapter<StrLabelBeen>(content, dataList) {
    override fun getItemViewType(i: Int) = R.layout.item_article_label
    override fun bindData(holder: ViewHolder, i: Int) {
        val item = data[i]
        val tvLable = holder.findView<TextView>(R.id.tvName)
        tvLable.text = item.lableName
        // isSelected lets the layout's selectors style chosen labels differently from the rest.
        tvLable.isSelected = item.isSelected
    }
}
