/*
 * Binds CommentBeen rows into the item_comment layout: avatar, name, text, thumb-up count and
 * state, an optional comma-separated picture field, a nested ReplayView of replies, and a delete
 * button. User actions leave through the constructor callbacks, and the row callbacks carry the
 * position captured at bind time. The adapter never changes comment data itself. Rows are
 * recycled, so each optional view is explicitly shown or hidden in its branches.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import com.obrivex.gravida.extends_.clickWithTrigger
import com.obrivex.gravida.extends_.loadGlide
import com.obrivex.gravida.extends_.loadImage
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.CommentBeen
import com.obrivex.gravida.entity.response.ReplayBeen
import com.obrivex.gravida.widget.replay.OnReplayItemClickLinster
import com.obrivex.gravida.widget.replay.ReplayView

class CommentAdapter(
    context: Context,
    list: List<CommentBeen>,
    private val onItemClick: (CommentBeen, Int) -> Unit,
    private val onThumbUp: (String, String, Int) -> Unit,
    private val onDeleteComment: (String, Int) -> Unit,
    private val onCheckPicture: (List<String>) -> Unit
) : CommonAdapter<CommentBeen>(context, list) {
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_comment
    }

    override fun bindItem(holder: ViewHolder, position: Int) {
        val data = getData()[position]

        //头像
        holder.findView<ImageView>(R.id.imgHead).loadGlide(data.fromUserAvatar)
        //名称
        holder.setText(R.id.tvName, data.fromUserName)
        //内容
        holder.setText(R.id.tvContent, data.content)
        //点赞
        val tvPraise = holder.findView<TextView>(R.id.tvPraise)
        tvPraise.text = data.thumbNum.toString()
        // The thumb icon shows as selected only when asThumb is exactly 1; any other value leaves
        // it unselected.
        tvPraise.isSelected = data.asThumb == 1
        //点赞数
        holder.setText(R.id.tvPraise, data.thumbNum.toString())

        //评论图片
        if (!TextUtils.isEmpty(data.image)) {
            holder.findView<View>(R.id.imgPicture).visibility = View.VISIBLE
            holder.findView<ImageView>(R.id.imgPicture).loadImage(data.image)
            holder.findView<View>(R.id.imgPicture).clickWithTrigger {
                data.image
                    .split(",")
                    .toMutableList()
                    .run {
                        onCheckPicture.invoke(this)
                    }
            }
        } else {
            // Hidden explicitly so that a recycled row from a comment with a picture does not keep
            // showing it.
            holder.findView<View>(R.id.imgPicture).visibility = View.GONE
        }

        //回复+回复数
        val mReplayView = holder.findView<ReplayView<ReplayBeen>>(R.id.mReplayView)
        // With no replies the nested view is hidden, and none of its listeners or data are set.
        // Otherwise the listeners are attached before setData hands it the reply nodes and the
        // total replayNum.
        if (data.replayNum == 0) {
            mReplayView.visibility = View.GONE
        } else {
            mReplayView.visibility = View.VISIBLE
            mReplayView.onClickListener = object : ReplayView.OnClickListener<ReplayBeen> {
                override fun onPrimaryLinkClick(t: ReplayBeen) {

                }

                // Tapping a reply's secondary link opens that reply's comma-separated images the
                // same way as the comment picture.
                override fun onSecondaryLinkClick(t: ReplayBeen) {
                    t.image
                        .split(",")
                        .toMutableList()
                        .run {
                            onCheckPicture.invoke(this)
                        }
                }

                override fun onTertiaryLinkClick(t: ReplayBeen) {

                }
            }
            // Plain taps on the reply area and taps on a single reply both go to the same row
            // callback as tapping the comment itself.
            mReplayView.onItemClick = object : OnReplayItemClickLinster<ReplayBeen> {
                override fun onItemClick(index: Int) {
                    this@CommentAdapter.onItemClick.invoke(data, position)
                }

                override fun onReplayItemClick(replayBeen: ReplayBeen, index: Int) {
                    // The clicked reply is not passed on; the caller gets the parent comment and
                    // its position in this list.
                    this@CommentAdapter.onItemClick.invoke(data, position)
                }
            }
            mReplayView.setData(data.nodes, data.replayNum)
        }

        //点赞
        tvPraise.clickWithTrigger {
            // Passes the comment id, its author's id and the row position. The count and selected
            // state change only when the caller updates the data and the row is rebound.
            onThumbUp.invoke(data.id, data.fromUserId, position)
        }

        //删除
        val tvDelete = holder.findView<TextView>(R.id.tvDelete)
        // Delete is offered only when deleteType is 1. The listener is still attached when the
        // button is hidden, but a GONE view receives no taps.
        tvDelete.visibility = if (data.deleteType == 1) View.VISIBLE else View.GONE
        tvDelete.clickWithTrigger {
            onDeleteComment.invoke(data.id, position)
        }

        holder.itemView.clickWithTrigger {
            onItemClick.invoke(data, position)
        }
    }
}
