/*
 * Lists the selected pictures, each with its own delete button, and adds one extra tile while
 * fewer than maxCount are chosen. getItemCount and getItemViewType use the same size test, so the
 * extra tile only ever sits at position dataList.size. bindItem picks the behaviour from that view
 * type.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import com.obrivex.gravida.extends_.clickWithTrigger
import com.obrivex.gravida.extends_.loadGlide
import android.widget.ImageView
import com.dratetix.lib_base.MultipleFileIm
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder

//TODO::检查列表的引用
class PicSelectAdapter constructor(mContext: Context,
                                   dataList: List<MultipleFileIm>,
                                   private val maxCount: Int,
                                   private val onSelectPic: () -> Unit)
    : CommonAdapter<MultipleFileIm>(mContext, dataList) {

    // One extra "add" slot is shown until maxCount pictures are selected
    override fun getItemCount(): Int {
        // Example: with maxCount 3 and two pictures there are 3 rows, the last being the add tile;
        // with three or more pictures only 3 rows show.
        return if (dataList.size < maxCount){
            dataList.size + 1
        }else{
            maxCount
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The position equals dataList.size only for the extra slot, because picture rows run from
        // 0 to size - 1.
        return if (dataList.size < maxCount && position == dataList.size) {
            R.layout.item_pic_delect_add
        } else {
            R.layout.item_pic_delect_normal
        }
    }

    override fun bindItem(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.item_pic_delect_add
            -> {
                holder.itemView.clickWithTrigger {
                    onSelectPic()
                }
            }

            R.layout.item_pic_delect_normal -> {
                val data = dataList[position]
                holder.itemView.findViewById<ImageView>(R.id.mImage).loadGlide(
                        data.getMultiplePath(), isLocal = true)
                holder.itemView.findViewById<ImageView>(R.id.ivDelete).clickWithTrigger {
                    // The captured item is removed rather than the position, so a shifted position
                    // cannot delete the wrong picture. The full refresh can bring the add tile
                    // back below maxCount.
                    dataList.remove(data)
                    notifyDataSetChanged()
                }
            }
        }
    }

}
