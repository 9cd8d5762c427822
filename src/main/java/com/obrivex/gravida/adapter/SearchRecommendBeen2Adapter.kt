/*
 * Lists suggestion rows beneath an extra header row that repeats the typed keyword. Setting
 * keyword refreshes only row 0, getItemCount adds one row for it, and getItemViewType marks
 * position 0 as the header, so bindItem shifts every other position back by one when reading
 * dataList. Tapping either kind of row hands a string to onItemClick.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import android.widget.TextView

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.SearchRecommendBeen2

class SearchRecommendBeen2Adapter(
  context: Context,
  dataList: MutableList<SearchRecommendBeen2>,
  private val onItemClick: (String) -> Unit
) :
  CommonAdapter<SearchRecommendBeen2>(context, dataList) {
  var keyword: String? = null
    set(value) {
      field = value
      // Only the header row at position 0 shows the keyword
      notifyItemChanged(0)
    }

  // One extra row for the keyword header
  override fun getItemCount(): Int {
    return super.getItemCount() + 1
  }

  override fun bindItem(holder: ViewHolder, position: Int) {
    when (getItemViewType(position)) {
      R.layout.item_search_recommend_been2_head -> {
        holder.setText(R.id.tvName, "搜索\"$keyword\"")
        holder.itemView.setOnClickListener {
          // With keyword still null, toString() yields the text "null", and that is what the
          // callback receives.
          onItemClick(keyword.toString())
        }
      }

      R.layout.item_search_recommend_been2 -> {
        // The header takes position 0, so position 3, for example, reads dataList[2].
        val d = dataList[position - 1]
        holder.findView<TextView>(R.id.tvName).text = d.wordSb
        holder.itemView.setOnClickListener {
          onItemClick(d.wordSb.toString())
        }
      }
    }
  }

  override fun getItemViewType(position: Int): Int {
    return if (position == 0) {
      R.layout.item_search_recommend_been2_head
    } else {
      R.layout.item_search_recommend_been2
    }
  }
}
