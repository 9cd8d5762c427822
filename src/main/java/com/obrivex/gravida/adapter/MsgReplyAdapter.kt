/*
 * Binds reply messages into item_msg_reply rows. Each row has a title from getContentSp with a
 * clickable span, the reply content, the sender's name and avatar, and an optional thumbnail. Two
 * different fields feed picture viewing: the title span opens the orgImage list and the thumbnail
 * opens the image list. Both fields are split on commas and passed to onCheckPicture.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.MsgReplyBeen
import com.obrivex.gravida.extends_.loadGlide
import com.obrivex.gravida.extends_.loadImage
import com.obrivex.gravida.extends_.clickWithTrigger

class MsgReplyAdapter(context: Context, dataList: MutableList<MsgReplyBeen>, private val onCheckPicture: (MutableList<String>) -> Unit) : CommonAdapter<MsgReplyBeen>(context, dataList) {

    override fun bindData(holder: ViewHolder, position: Int) {
        data[position].apply item@{
            holder.findView<TextView>(R.id.tvTitle).apply {
                // Needed so the ClickableSpan in the title receives taps.
                movementMethod = LinkMovementMethod.getInstance()
                text = this@item.getContentSp(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        onCheckPicture(this@item.orgImage.split(",").toMutableList())
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = ds.linkColor
                        ds.isUnderlineText = false
                    }
                })
            }

            holder.setText2(R.id.tvContents, this.content)
            holder.setText2(R.id.tvName, this.fromUserName)

            holder.findView<ImageView>(R.id.ivImage).apply {
                loadGlide(this@item.fromUserAvatar)
            }

            holder.findView<ImageView>(R.id.ivOrg).apply {
                // When image is empty or null the thumbnail is GONE, so it takes no space and
                // cannot be tapped. Visibility is set in both branches, so a reused holder never
                // keeps the previous row's state.
                if (TextUtils.isEmpty(this@item.image)) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    loadImage(this@item.image)
                }

                clickWithTrigger {
                    // Splits the same field the thumbnail shows, so "x.jpg,y.jpg" gives two
                    // entries.
                    onCheckPicture(this@item.image.split(",").toMutableList())
                }
            }

        }

    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_msg_reply
    }

}
