/*
 * Bottom dialog showing one comment with its replies, where the user can reply to the comment or
 * to a reply, like or delete either one, and open pictures. show() must be called before display:
 * it stores the comment and article ids, clears old state and prepares the shared reply bean.
 * initView then asks the presenter for the comment and its first page of replies. Presenter
 * results update the views and the reply list, and changes are posted on RxBus as MsgEvents so the
 * list behind can follow.
 */
package com.obrivex.gravida.ui.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.ReplayAdapter
import com.obrivex.gravida.base.baseui.basedialog.BaseBottomDialog
import com.obrivex.gravida.entity.request.RQCommentBeen
import com.obrivex.gravida.entity.request.RQThumbUpBeen
import com.obrivex.gravida.entity.response.CommentDetailsBeen
import com.obrivex.gravida.entity.response.MsgEvent
import com.obrivex.gravida.entity.response.ReplayBeen
import com.obrivex.gravida.entity.response.UpLoadFielBeen
import com.obrivex.gravida.extends_.clickWithTrigger
import com.obrivex.gravida.extends_.loadGlide
import com.obrivex.gravida.extends_.loadImage
import com.obrivex.gravida.mvp.contract.ReplyCommentContract
import com.obrivex.gravida.mvp.presenter.ReplyCommentPresenterImpl
import com.obrivex.gravida.net.RxBus
import com.obrivex.gravida.utils.ToastUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.dialog_reply_comment.view.*

/**
 * 评论详情：回复、点赞、删除
 */
@SuppressLint("ValidFragment")
class ReplyCommentDialog(private val targetAsk: String) : BaseBottomDialog(), ReplyCommentContract.View {

    private val presenter by lazy { ReplyCommentPresenterImpl(this) }

    // show() sets these. commentPosition is the comment's row in the caller's list and is sent
    // back in the MsgEvents.
    private var commentId = ""
    private var commentPosition = 0
    // This stays null until showCommentDetails runs, and the comment like button does nothing
    // before then.
    private var details: CommentDetailsBeen? = null
    private var contentView: View? = null

    // Every send uses this type 2 bean with the fixed targetAsk, while show() and replyTo() fill
    // in the target fields.
    private val rqCommentData by lazy { RQCommentBeen(targetType = "1", comType = "2", targetAsk = targetAsk) }

    private val checkBigPictureDailog by lazy { CheckBigPictureDailog() }

    private val replyDataList by lazy { mutableListOf<ReplayBeen>() }
    private val replyAdapter by lazy {
        // The callbacks reply to the tapped reply's author, like a reply with type 3, delete a
        // reply with flag 2 and open pictures.
        ReplayAdapter(mContext, replyDataList, { data, _ ->
            replyTo(data.fromUserId, data.fromUserName, data.id)
        }, { data, position ->
            presenter.thumbUpComment(RQThumbUpBeen(data.id, 3, data.fromUserId), position)
        }, { data, position ->
            presenter.deleteComment(data.id, position, 2)
        }, { list ->
            checkBigPictureDailog.show(childFragmentManager, CheckBigPictureDailog::class.java.simpleName, list)
        })
    }

    override fun getLayout(): Int = R.layout.dialog_reply_comment

    override fun initArguments(bundle: Bundle) {
    }

    override fun initView(view: View) {
        contentView = view
        view.mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        view.mRecyclerView.adapter = replyAdapter
        view.ivClose.setOnClickListener { dismissDialog(isResumed) }
        view.tvLike.clickWithTrigger {
            // Type 2 marks the comment itself, unlike type 3 for a reply.
            details?.let { presenter.thumbUpComment(RQThumbUpBeen(it.id, 2, it.fromUserId), commentPosition) }
        }
        // Flag 1 deletes the comment itself, and showDeleteResult then closes the dialog.
        view.tvDelete.clickWithTrigger { presenter.deleteComment(commentId, commentPosition, 1) }
        // Tapping the comment text clears any chosen reply, so the next send replies to the
        // comment.
        view.tvContent.clickWithTrigger { replyTo(null, null, "-1") }
        view.tvSend.clickWithTrigger {
            val content = view.edtInput.text.toString()
            // Blank or whitespace-only input is ignored, but non-blank text is sent untrimmed.
            if (!TextUtils.isEmpty(content.trim())) {
                rqCommentData.content = content
                presenter.submitComment(rqCommentData)
            }
        }
        // This runs on every view creation with the commentId stored by show(), and replies start
        // at page 1.
        presenter.loadComment(commentId)
        presenter.loadReplies(commentId, 1)
    }

    /**
     * A reply goes to the comment itself unless a reply in the list was tapped.
     */
    private fun replyTo(userId: String?, userName: String?, replayId: String) {
        rqCommentData.toUserId = userId
        rqCommentData.toUserName = userName
        rqCommentData.replayId = replayId
        contentView?.edtInput?.hint = if (userName == null) getString(R.string.reply_comment_hint) else "回复$userName"
    }

    fun show(manager: FragmentManager, tag: String, commentId: String, targetId: String, targetName: String, position: Int) {
        this.commentId = commentId
        this.commentPosition = position
        // Old details and replies are dropped so that a reused dialog does not show the previous
        // comment before new data arrives.
        details = null
        replyDataList.clear()
        rqCommentData.targetId = targetId
        rqCommentData.targetName = targetName
        rqCommentData.comId = commentId
        replyTo(null, null, "-1")
        // showDialog does nothing while the dialog is already added or being added, though the
        // fields above are still updated.
        showDialog(manager, tag)
    }

    override fun showCommentDetails(commentDetailsBeen: CommentDetailsBeen) {
        details = commentDetailsBeen
        val view = contentView ?: return
        view.ivHead.loadGlide(commentDetailsBeen.fromUserAvatar)
        view.tvName.text = commentDetailsBeen.fromUserName
        view.tvTime.text = commentDetailsBeen.createdTime
        view.tvContent.text = commentDetailsBeen.content
        view.tvLike.text = "${commentDetailsBeen.thumbNum}"
        view.tvLike.isSelected = commentDetailsBeen.asThumb == 1
        view.tvDelete.visibility = if (commentDetailsBeen.deleteType == 1) View.VISIBLE else View.GONE
        // image holds comma-separated URLs. The first one is the thumbnail, and tapping it opens
        // all of them.
        if (TextUtils.isEmpty(commentDetailsBeen.image)) {
            view.imgPicture.visibility = View.GONE
        } else {
            view.imgPicture.visibility = View.VISIBLE
            view.imgPicture.loadImage(commentDetailsBeen.image.split(",")[0])
            view.imgPicture.clickWithTrigger {
                checkBigPictureDailog.show(childFragmentManager, CheckBigPictureDailog::class.java.simpleName, commentDetailsBeen.image.split(","))
            }
        }
    }

    override fun showReplies(list: List<ReplayBeen>) {
        replyDataList.clear()
        replyDataList.addAll(list)
        replyAdapter.notifyDataSetChanged()
    }

    // 回复发布结果
    override fun showPostResult(success: Boolean) {
        if (success) {
            contentView?.edtInput?.text = null
            replyTo(null, null, "-1")
            presenter.loadReplies(commentId, 1)
            // This tells RxBus listeners that the replies of this comment changed.
            RxBus.getInstance().post(MsgEvent(MsgEvent.COMMENT_REPLAY))
        } else {
            ToastUtils.createInstance().show(getString(R.string.comment_fail))
        }
    }

    // 回复的点赞结果
    override fun showCommentResult(success: Boolean, position: Int) {
        if (!success) return
        val reply = replyDataList[position]
        // The count changes before the flag flips: liked with 3 becomes not liked with 2, and not
        // liked with 3 becomes liked with 4.
        reply.thumbNum += if (reply.asThumb == 1) -1 else 1
        reply.asThumb = if (reply.asThumb == 1) 0 else 1
        replyAdapter.notifyDataSetChanged()
    }

    // 评论的点赞结果
    override fun showCancelResult(success: Boolean) {
        val data = details
        if (!success || data == null) return
        data.thumbNum += if (data.asThumb == 1) -1 else 1
        data.asThumb = if (data.asThumb == 1) 0 else 1
        // The header is redrawn from the changed bean, and the new state is posted with
        // commentPosition so the list behind can match it.
        showCommentDetails(data)
        RxBus.getInstance().post(MsgEvent(MsgEvent.COMMENT_THUMB_UP)
                .put("commentPosition", commentPosition)
                .put("asThumb", data.asThumb)
                .put("thumbNum", data.thumbNum))
    }

    // 删除结果：flag 1 为评论本身，2 为回复
    override fun showDeleteResult(success: Boolean, position: Int, flag: Int) {
        if (!success) {
            ToastUtils.createInstance().show(getString(R.string.comment_delete_fail))
            return
        }
        ToastUtils.createInstance().show(getString(R.string.comment_delete_suc))
        if (flag == 1) {
            // This posts the position given to deleteComment, which for the comment itself is
            // commentPosition, and then closes the dialog.
            RxBus.getInstance().post(MsgEvent(MsgEvent.COMMENT_DELETE).put("commentPosition", position))
            dismissDialog(isResumed)
        } else {
            replyDataList.removeAt(position)
            replyAdapter.notifyDataSetChanged()
            // The list shows only the first replies of each comment, so it is reloaded.
            RxBus.getInstance().post(MsgEvent(MsgEvent.COMMENT_REPLAY))
        }
    }

    override fun showLoading() {
    }

    override fun showLoadingDialog() {
    }

    override fun showUploadProgress() {
    }

    override fun hideLoading() {
    }

    override fun onRefresh() {
    }

    override fun onRefreshComplete() {
    }

    override fun showUploadResult(resultBeanList: List<UpLoadFielBeen>, businessType: Int) {
    }

    override fun addDisposable(disposable: Disposable) {
    }

    // Only the second argument is shown, as a toast.
    override fun showError(msgcode: String?, msg: String?) {
        ToastUtils.createInstance().show(msg)
    }
}
