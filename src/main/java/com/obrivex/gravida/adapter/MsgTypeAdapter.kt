/*
 * Binds message-category entries, each an icon and a title, into one of two row layouts chosen per
 * item. Row taps go to onItemClick with the entry and its bound position.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import android.widget.ImageView

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.MsgTypeBeen
import com.obrivex.gravida.extends_.clickWithTrigger

class MsgTypeAdapter(context: Context, dataList: MutableList<MsgTypeBeen>, private val onItemClick: (MsgTypeBeen, Int) -> Unit) : CommonAdapter<MsgTypeBeen>(context, dataList) {

    override fun getItemViewType(position: Int): Int {
        // Only type 1 uses item_msg_type, and any other value, such as 0 or 2, gets
        // item_msg_type2. bindData reads ivTypeImage and tvMsgType for both types, so both layouts
        // need those ids.
        return if (data[position].type == 1) R.layout.item_msg_type
        else R.layout.item_msg_type2
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        data[position].apply {
            holder.findView<ImageView>(R.id.ivTypeImage).setImageResource(this.iconResId)
            holder.setText2(R.id.tvMsgType, this.title)
            var viewType = getItemViewType(position)

            holder.itemView.clickWithTrigger {
                onItemClick(this@apply, position)
            }
        }
    }

}
