/*
 * Binds each StrLabelBeen to one label TextView, setting both its text and its selected state on
 * every bind so a recycled view never keeps the previous label's state; all rows share the
 * item_search_label layout.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import android.widget.TextView

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.StrLabelBeen

class SearchLabelAdapter(content: Context, dataList: MutableList<StrLabelBeen>) :
  CommonAdapter<StrLabelBeen>(content, dataList) {
  override fun bindItem(holder: ViewHolder, position: Int) {
    val d = dataList[position]
    holder.findView<TextView>(R.id.tvLabel).run {
      text = d.lableName
      isSelected = d.isSelected
    }
  }

  override fun getItemViewType(position: Int): Int {
    return R.layout.item_search_label
  }
}
