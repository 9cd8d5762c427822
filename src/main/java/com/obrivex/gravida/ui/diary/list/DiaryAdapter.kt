/*
 * Binds diary entries to list rows and passes each tapped entry to the onItemClick callback. The
 * status value given at construction picks the row layout. getItemViewType returns a layout
 * resource id, and bindData switches on that same id to decide what to fill.
 */
package com.obrivex.gravida.ui.diary.list

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.obrivex.gravida.extends_.loadGlide
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.DiaryBeen

class DiaryAdapter(context: Context, dataList: List<DiaryBeen>, val status: Int, val onItemClick: (it: DiaryBeen) -> Unit) :
    CommonAdapter<DiaryBeen>(context, dataList) {
    // status 9998 selects the large item layout
    override fun getItemViewType(position: Int): Int {
        return if (status == 9998) {
            R.layout.item_diary_big
        } else {
            R.layout.item_diary
        }
    }

    override fun bindData(holder: ViewHolder, pos: Int) {

        when (getItemViewType(pos)) {
            R.layout.item_diary -> {
                val diaryBeen = getData()[pos]
                // the divider is hidden on the last item
                holder.getView<View>(R.id.viewLine).visibility = if (pos + 1 == itemCount) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                holder.setText(R.id.tvTime, diaryBeen.timeStr())
                holder.setText(R.id.tvContent, diaryBeen.content)
                // Only the part of img before the first comma is loaded. For "a.jpg,b.jpg" the row
                // shows a.jpg, and a value with no comma is used whole.
                holder.getView<ImageView>(R.id.ivImg).loadGlide(diaryBeen.img.substringBefore(","), placeHolder = R.mipmap.ic_app_loge)
                holder.getView<ImageView>(R.id.ivBigEvent).visibility = diaryBeen.bigEventShow()

                // The listener is set again on each bind, so a recycled row reports the entry it
                // now shows.
                holder.convertView.setOnClickListener {
                    onItemClick(diaryBeen)
                }
            }
        }
    }
}
