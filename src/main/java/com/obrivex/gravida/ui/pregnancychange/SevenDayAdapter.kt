/*
 * Binds pregnancy hint entries to two row layouts: a header row that loads an image, and day rows
 * that show a day label and a message. getItemViewType returns the layout resource id itself as
 * the view type, and convert switches on that same id to choose which views to fill. Each row
 * reads its item from dataList at the bound position, so list order sets row order.
 */
package com.obrivex.gravida.ui.pregnancychange

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.obrivex.gravida.extends_.loadGlide

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.PregnancyHintBeen

class SevenDayAdapter(context: Context,
                      dataList: MutableList<PregnancyHintBeen.ActorInfo>)
    : CommonAdapter<PregnancyHintBeen.ActorInfo>(context, dataList) {

    override fun getItemViewType(position: Int): Int {
        return if (dataList[position].isHead) {
            R.layout.item_pregnancy_change_head
        } else {
            R.layout.item_pregnancy_change
        }
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.item_pregnancy_change -> {
                val item = dataList[position]
                val itemTvDay = holder.getView(R.id.tvDay) as TextView
                val itemTvDayDay = holder.getView(R.id.tvDayDay) as TextView
                val itemTvMsg = holder.getView(R.id.tvMsg) as TextView
                // The item's isSelect flag is copied onto the row and both text views so their
                // selected styling changes together. tvDayDay is shown only for the selected item:
                // VISIBLE when isSelect is true, otherwise GONE, which takes no space.
                holder.itemView.isSelected = item.isSelect
                itemTvDay.isSelected = item.isSelect
                itemTvDay.text = item.showDay()
                itemTvDayDay.visibility = if (item.isSelect) View.VISIBLE else View.GONE
                itemTvMsg.isSelected = item.isSelect
                itemTvMsg.text = item.msg
            }
            R.layout.item_pregnancy_change_head -> {
                val item = dataList[position]
                // The header item carries the image address in msg
                (holder.getView(R.id.image) as ImageView).loadGlide(
                        item.msg)
            }
        }
    }
}
