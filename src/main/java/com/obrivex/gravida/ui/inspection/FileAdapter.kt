/*
 * Displays picked files as thumbnails, each with its own delete button, plus one trailing add tile
 * while the list holds fewer than max entries. getItemCount adds that extra position,
 * getItemViewType gives the last position the add layout, and convert either binds a thumbnail or
 * wires the tile to onAddFile. Deletions edit the shared dataList directly.
 */
package com.obrivex.gravida.ui.inspection

import android.content.Context
import android.widget.ImageView

import com.obrivex.gravida.extends_.loadGlide

import com.dratetix.lib_base.MultipleFileIm
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder

class FileAdapter(
    context: Context,
    dataList: MutableList<MultipleFileIm>,
    private val max : Int = 9,
    private val onAddFile : () -> Unit
) : CommonAdapter<MultipleFileIm>(context, dataList) {

    override fun getItemCount(): Int {
        // With max 9, three files give four positions, the last being the add tile; nine files
        // give nine positions and no tile.
        return if (super.getItemCount() < max) {
            super.getItemCount() + 1
        } else {
            max
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if ((super.getItemCount() < max) && ((position + 1) == itemCount)) {
            R.layout.item_diary_file_add
        } else {
            R.layout.item_diary_file
        }
    }

    override fun convert(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.item_diary_file -> {
                holder.getView<ImageView>(R.id.item_image).loadGlide(dataList[position].multiplePath)
                holder.getView<ImageView>(R.id.item_image_delete).setOnClickListener {
                    // Every row is redrawn afterwards, so each delete listener is bound again with
                    // the shifted positions.
                    dataList.removeAt(position)
                    notifyDataSetChanged()
                }
            }
            R.layout.item_diary_file_add -> {
                holder.itemView.setOnClickListener { onAddFile() }
            }
        }
    }

}
