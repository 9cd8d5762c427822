/*
 * Binds inspection entries into a list that uses two row layouts, picked per item by its asNext
 * flag. Both layouts have two connector views and an indicator whose selected state follows
 * asFuture. Every row passes its item to the onItemClick callback.
 */
package com.obrivex.gravida.ui.inspection.list

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.InspectionBeen

class InspectionAdapter(context: Context, dataList : List<InspectionBeen>, private val onItemClick : (item : InspectionBeen)->Unit)
    : CommonAdapter<InspectionBeen>(context,dataList) {

    /**
     * The layout resource id is also the view type, so bindData can switch on it directly.
     */
    override fun getItemViewType(position: Int): Int = if(dataList[position].asNext) R.layout.item_inspection_next else R.layout.item_inspection

    override fun bindData(holder: ViewHolder, position: Int) {
        when(getItemViewType(position)){
            R.layout.item_inspection ->{
                val item = dataList[position]
                val line1 = holder.getView<View>(R.id.line1)
                val line2 = holder.getView<View>(R.id.line2)
                // Both visibilities are reset on every bind because holders are reused. Without
                // this, a row that was once first or last would keep a hidden connector after
                // being recycled.
                line1.visibility = View.VISIBLE
                line2.visibility = if(position == dataList.size-1) View.GONE else View.VISIBLE
                // The when handles only one end per row, so the line2 assignment before it matters
                // for a one-item list. With size 1, position 0 takes the first branch, which hides
                // line1, and line2 is already GONE from the earlier line, so neither connector
                // shows.
                when(position){
                    0-> line1.visibility = View.GONE
                    dataList.size-1 ->line2.visibility = View.GONE
                    else ->{
                        line1.visibility = View.VISIBLE
                        line2.visibility = View.VISIBLE
                    }
                }
                holder.setText(R.id.tvTitle,item.title)
                holder.setText(R.id.tvPoint,item.pointStr())
                holder.setText(R.id.tvTime,item.showTimeStr())
                // The indicator and both connectors share the same selected state, so a future
                // entry switches all three together.
                holder.getView<ImageView>(R.id.ivIndicator).isSelected = item.asFuture
                line1.isSelected = item.asFuture
                line2.isSelected = item.asFuture
                holder.itemView.setOnClickListener {
                    onItemClick(item)
                }
            }

            R.layout.item_inspection_next ->{
                val item = dataList[position]
                val line1 = holder.getView<View>(R.id.line1)
                val line2 = holder.getView<View>(R.id.line2)
                line1.visibility = View.VISIBLE
                line2.visibility = if(position == dataList.size-1) View.GONE else View.VISIBLE
                when(position){
                    0-> line1.visibility = View.GONE
                    dataList.size-1 ->line2.visibility = View.GONE
                    else ->{
                        line1.visibility = View.VISIBLE
                        line2.visibility = View.VISIBLE
                    }
                }
                holder.setText(R.id.tvTitle,item.title)
                // Unlike the regular row, this layout shows the raw points field instead of
                // pointStr() and sets no time text.
                holder.setText(R.id.tvPoint,item.points)
                holder.getView<ImageView>(R.id.ivIndicator).isSelected = item.asFuture
                line1.isSelected = item.asFuture
                line2.isSelected = item.asFuture
                holder.itemView.setOnClickListener {
                    onItemClick(item)
                }
            }
        }
    }

}
