/*
 * Binds praise messages into item_msg_praise rows with the sender's avatar, the sender's name and
 * a reply text that getContentSb builds around a clickable span. Tapping that span splits the
 * entity's comma-separated image field and hands the list to onCheckPicture, so the caller decides
 * how pictures are shown.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.MsgPraiseBeen
import com.obrivex.gravida.extends_.loadGlide

class MsgPraiseAadapter(context: Context, dataList: MutableList<MsgPraiseBeen>, private val onCheckPicture: (MutableList<String>) -> Unit) : CommonAdapter<MsgPraiseBeen>(context, dataList) {

    override fun bindData(holder: ViewHolder, position: Int) {
        data[position].run {
            holder.findView<ImageView>(R.id.ivImage).apply {
                loadGlide(this@run.fromUserAvatar)
            }
            holder.setText2(R.id.tvName, this.fromUserName)
            holder.findView<TextView>(R.id.tvReply).apply {
                // A TextView does not pass taps to a ClickableSpan without LinkMovementMethod, so
                // onClick would never fire.
                movementMethod = LinkMovementMethod.getInstance()
                text = this@run.getContentSb(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // A field of "a.jpg,b.jpg" becomes ["a.jpg", "b.jpg"], and a value with no
                        // comma gives a one-element list.
                        onCheckPicture(this@run.image.split(",").toMutableList())
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Draws the span in the theme's link color and drops the default
                        // underline.
                        ds.color = ds.linkColor
                        ds.isUnderlineText = false
                    }
                })
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_msg_praise
    }
}
