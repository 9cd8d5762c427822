/*
 * Binds each reply row: the avatar, the name, the like count and liked state, a delete label shown
 * only for deletable replies, and reply text that the item builds with three clickable spans. Taps
 * go to the caller's callbacks. The row and the first span both open the item, the like label
 * reports a thumb-up and the delete label reports deletion. The third span turns the
 * comma-separated image string into a list for the picture callback. The second span only logs the
 * replied-to user's name.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import androidx.core.content.ContextCompat
import com.obrivex.gravida.extends_.clickWithTrigger
import com.obrivex.gravida.extends_.loadGlide
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obrivex.gravida.MyLinkedMovementMethod
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.ReplayBeen
import com.obrivex.gravida.utils.LogUtils

/**
 * Description: 回复列表适配器
 */
class ReplayAdapter(
    context: Context,
    dataList: List<ReplayBeen>,
    private val onItemClick: (data: ReplayBeen, position: Int) -> Unit,
    private val onThumbUp: (data: ReplayBeen, position: Int) -> Unit,
    private val onDeleteReplay: (data: ReplayBeen, position: Int) -> Unit,
    private val onCheckPicture: (list: MutableList<String>) -> Unit
) :
    CommonAdapter<ReplayBeen>(context, dataList) {


    override fun getItemViewType(position: Int): Int = R.layout.item_replay

    override fun bindItem(holder: ViewHolder, position: Int) {
        val data = data[position]
        val ivHead = holder.findView(R.id.ivHead) as ImageView
        ivHead.loadGlide(data.fromUserAvatar)
        val tvLike = holder.findView(R.id.tvLike) as TextView
        tvLike.text = "${data.thumbNum}"
        // The like label is highlighted only when asThumb is exactly 1.
        tvLike.isSelected = data.asThumb == 1
        tvLike.clickWithTrigger {
            onThumbUp.invoke(data, position)
        }
        holder.setText2(R.id.tvName, data.fromUserName)
        val tvDelete = holder.findView(R.id.tvDelete) as TextView
        // The listener below is attached either way. A GONE view receives no taps, so delete can
        // only fire for replies with deleteType 1.
        tvDelete.visibility = if (data.deleteType == 1) View.VISIBLE else View.GONE
        tvDelete.clickWithTrigger {
            onDeleteReplay.invoke(data, position)
        }
        val tvReplay = holder.findView(R.id.tvReplay) as TextView
        // A TextView needs a movement method before ClickableSpan taps can reach onClick.
        tvReplay.movementMethod = MyLinkedMovementMethod.getInstance()
        tvReplay.text = data.getReplayContent(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onItemClick.invoke(data, position)
            }

            override fun updateDrawState(ds: TextPaint) {
                // The super call applies the link colour first. The fixed text colour then
                // overrides it, so this span looks like plain text.
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.color_text)
                ds.isUnderlineText = false
            }
        }, object : ClickableSpan() {
            override fun onClick(widget: View) {
                LogUtils.d("被回复者->${data.toUserName}", "ReplayAdapter")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }, object : ClickableSpan() {
            override fun onClick(widget: View) {
                LogUtils.d("查看大图->${data.image}", "ReplayAdapter")
                val list: MutableList<String> = mutableListOf()
                // "a.jpg,b.jpg" gives ["a.jpg", "b.jpg"], while an empty string gives a
                // one-element list holding "".
                data.image.split(",").forEach {
                    list.add(it)
                }
                onCheckPicture.invoke(list)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        })
        // Taps on the row outside the spans open the same item as the first span.
        holder.itemView.clickWithTrigger {
            onItemClick.invoke(data, position)
        }
    }
}
