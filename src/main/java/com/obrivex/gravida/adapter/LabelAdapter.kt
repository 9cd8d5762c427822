/*
 * Binds LabelIm entities into item_lable rows, each showing the label name in tvContents with its
 * selected state, and passes taps to onItemClick with the item and the position it was bound at.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.base.baseentity.LabelIm
import com.obrivex.gravida.extends_.clickWithTrigger

class LabelAdapter<T : LabelIm>(context: Context, dataList: MutableList<T>, private val onItemClick: (T, Int) -> Unit) :
    CommonAdapter<T>(context, dataList) {

    override fun bindData(holder: ViewHolder, position: Int) {
        var item = data[position]
        var flexbox = holder.itemView is LinearLayout
        holder.findView<TextView>(R.id.tvContents).apply {
            text = item.lableName
            // Copying the entity's flag onto the view's selected state lets state-based colors or
            // drawables in the layout mark chosen labels.
            isSelected = item.isSelected
        }
        holder.itemView.clickWithTrigger {
            onItemClick(item, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_lable
    }

}
