/*
 * Shows a picture grid capped at max items. An extra "add" tile follows the images until the cap
 * is reached. Tapping a picture reports it, tapping its delete icon removes it, and tapping the
 * add tile calls onAddPic.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import com.obrivex.gravida.extends_.clickWithTrigger
import com.obrivex.gravida.extends_.loadGlide
import android.view.View
import android.widget.ImageView
import com.dratetix.lib_base.MultipleFileIm
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder

/**
 *  图片
 */
class ImgAdapter(
    context: Context,
    list: MutableList<MultipleFileIm>,
    val max: Int,
    private val onItemClick: (t: MultipleFileIm, pos: Int) -> Unit,
    private val onAddPic: () -> Unit
) : CommonAdapter<MultipleFileIm>(context, list) {

    override fun getItemViewType(position: Int): Int {
        // The add tile sits at index data.size. For example, with max 9 and 3 pictures, position 3
        // is the add tile.
        return if (data.size < max && position == data.size) {
            R.layout.item_img_add
        } else {
            R.layout.item_img
        }
    }

    override fun bindItem(holder: ViewHolder, position: Int) {
        val t: MultipleFileIm
        when (getItemViewType(position)) {
            R.layout.item_img -> {
                t = data[position]
                holder.findView<ImageView>(R.id.ivImg).run {
                    loadGlide(t.multiplePath, isLocal = t.isLocal)
                }
                holder.findView<View>(R.id.ivDel).clickWithTrigger {
                    // Removing a picture can bring the add tile back, so the whole grid is
                    // refreshed.
                    data.removeAt(position)
                    notifyDataSetChanged()
                }
                holder.itemView.clickWithTrigger {
                    onItemClick(t, position)
                }
            }

            R.layout.item_img_add -> {
                holder.itemView.clickWithTrigger {
                    onAddPic.invoke()
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // There is one extra slot for the add tile while there is room. Once data.size reaches
        // max, the count stops at max and no add tile is shown.
        return if (data.size < max) data.size + 1 else max
    }
}
