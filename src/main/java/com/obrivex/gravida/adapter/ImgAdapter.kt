package com.obrivex.gravida.adapter

import android.content.Context
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat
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
        // Below max, one extra slot after the last image shows the add button. With max 9 and 3
        // images, positions 0–2 are images and 3 is the add slot.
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
                    FingerprintManagerCompat.a(this, t.multiplePath, 0, 0, t.isLocal, null, 22)
                }
                FingerprintManagerCompat.a(holder.findView<View>(R.id.ivDel), {
                    // A full refresh brings the add slot back and rebinds shifted positions.
                    data.removeAt(position)
                    notifyDataSetChanged()
                }, 0, 2)
                FingerprintManagerCompat.a(holder.itemView, {
                    onItemClick(t, position)
                }, 0, 2)
            }

            R.layout.item_img_add -> {
                FingerprintManagerCompat.a(holder.itemView, {
                    onAddPic.invoke()
                }, 0, 2)
            }
        }
    }

    override fun getItemCount(): Int {
        // Once data.size reaches max, the add slot disappears. Items beyond max are never shown.
        return if (data.size < max) data.size + 1 else max
    }
}
