/*
 * Lays out a diary entry as one header row followed by one cell per image. The images live in the
 * base adapter's data list, and the entry itself lives in details. Position 0 is always the
 * header, so every image position is shifted down by one when reading the list and when reporting
 * a tap. setData replaces the list and the header together and redraws everything; until then the
 * header row binds nothing.
 */
package com.obrivex.gravida.ui.diary.details

import android.content.Context
import android.widget.ImageView

import com.obrivex.gravida.extends_.loadGlide
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dratetix.lib_base.MultipleFileIm
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.DiaryDetailsBeen
import com.obrivex.gravida.entity.response.InspectionFileBeen

/**
 * 详情的适配器
 */
class DiaryDetailsAdapter(context: Context,
                          dataList: List<InspectionFileBeen>,
                          private val onCheckPicture: (List<MultipleFileIm>, Int) -> Unit)
    : CommonAdapter<InspectionFileBeen>(context, dataList) {
    private var details: DiaryDetailsBeen? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            // 头部占满整行，图片各占一格
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // With a grid of 3 spans, the header returns 3 and fills its row, while each image
                // returns 1 and takes one cell.
                override fun getSpanSize(position: Int): Int =
                    if (getItemViewType(position) == R.layout.item_diary_details_head) layoutManager.spanCount else 1
            }
        }
    }

    override fun getItemViewType(position: Int): Int = if (position == 0) R.layout.item_diary_details_head else R.layout.item_diary_details_image
    /**
     * Adds the header slot to the base count, which is why image rows read the list at position -
     * 1.
     */
    override fun getItemCount() = super.getItemCount() + 1
    override fun bindItem(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.item_diary_details_head -> {
                val data = this.details
                // Before setData runs, the header is bound with the layout's default content.
                if (data != null) {
                    holder.getView<ImageView>(R.id.ivImage).visibility = data.bigEventShow()
                    holder.setText(R.id.tvTime, data.timeStr())
                    holder.setText(R.id.tvContent, data.content)
                }
            }
            R.layout.item_diary_details_image -> {
                val been = getDataList()[position - 1]
                holder.getView<ImageView>(R.id.ivImage).loadGlide(been.multiplePath)
                // Reports the whole list and the image's own index; for example, position 3
                // reports index 2.
                holder.itemView.setOnClickListener { onCheckPicture(getDataList(), position - 1) }
            }
            else -> {
            }
        }
    }

    fun setData(data: DiaryDetailsBeen?) {
        // A null entry is ignored and leaves the current header and images in place.
        if (data != null) {
            this.details = data
            getDataList().clear()
            getDataList().addAll(data.imageList())
            notifyDataSetChanged()
        }
    }
}
