/*
 * Base fragment for an article page that handles everything around the article body: paged
 * comments, replies, comment likes and deletion, the article like and collect, related articles
 * with a purchase check for paid ones, and a JavaScript bridge for images in web content. initView
 * wires the two lists and the buttons, then asks the presenter for the article details.
 * showArticleDetails fills the shared request beans with the article's id, title and author and
 * starts loading comments from page 1. The presenter answers through the BaseView callbacks, which
 * update the lists, the page counter and the praise and collect views.
 */
package com.obrivex.gravida.base.baseui.basefragment

import android.view.View
import android.webkit.JavascriptInterface
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.ArticleAdapter
import com.obrivex.gravida.adapter.CommentAdapter
import com.obrivex.gravida.base.basemvp.comment.BaseCommentContract
import com.obrivex.gravida.entity.request.RQCommentBeen
import com.obrivex.gravida.entity.request.RQThumbUpBeen
import com.obrivex.gravida.entity.response.ArticleBeen
import com.obrivex.gravida.entity.response.ArticleBuyBeen
import com.obrivex.gravida.entity.response.ArticleDetailsBeen
import com.obrivex.gravida.entity.response.CommentBeen
import com.obrivex.gravida.extends_.finishAll
import com.obrivex.gravida.ui.activity.ArticleDetailsActivity
import com.obrivex.gravida.ui.activity.SpecialDetailsActivity
import com.obrivex.gravida.ui.dialog.CheckBigPictureDailog
import com.obrivex.gravida.ui.dialog.CommentInputDialog
import com.obrivex.gravida.ui.dialog.PurchaseHintDialog
import com.obrivex.gravida.utils.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * 文章详情：文章内容之外的评论、点赞、收藏、推荐文章
 */
abstract class BaseCommentFragment<P : BaseCommentContract.BasePresenter> : BaseMVPFragment<P>(),
    BaseCommentContract.BaseView {

    /**
     * Both are read lazily from the arguments; initView throws if the id is missing, while later
     * calls fall back to an empty string.
     */
    val articleId: String? by lazy { arguments?.getString("id") }
    val articleTitle: String? by lazy { arguments?.getString("title") }

    /**
     * This is the next comment page to request. It is reset to 1 for a fresh load and advanced
     * after each page, except after an empty first page.
     */
    private var current = 1

    private var tvPraise: TextView? = null
    private var tvCollect: TextView? = null

    /**
     * One bean serves every new comment and reply: each entry point overwrites comType, comId and
     * the target user before opening the input dialog, and showArticleDetails sets the article
     * fields.
     */
    private val rqCommentData by lazy { RQCommentBeen(targetType = "1") }
    private val rqThumbUpData by lazy { RQThumbUpBeen() }

    private val checkBigPictureDailog by lazy { CheckBigPictureDailog() }

    private val purchaseHintDialog by lazy { PurchaseHintDialog { SpecialDetailsActivity.start(mContext, it) } }

    private val inputDialog by lazy {
        // Submitted text is copied into the shared bean, so it goes to whichever target was set
        // when the dialog opened.
        CommentInputDialog({
            rqCommentData.content = it
            mPresenter.sendComment(rqCommentData)
        }, {})
    }

    private val articleDataList by lazy { mutableListOf<ArticleBeen>() }
    private val articleAdapter by lazy {
        ArticleAdapter(mContext, articleDataList) { item, _ ->
            // 付费文章先判断是否已订阅
            if (item.articleType == 1) {
                // The answer arrives in showBuyResult with the tapped item, which either opens the
                // article or shows the purchase hint.
                mPresenter.checkArticleBuy(item)
            } else {
                ArticleDetailsActivity.start(mContext, item.id, item.title, item.contentType)
            }
        }
    }

    private val commentDataList by lazy { mutableListOf<CommentBeen>() }
    private val commentAdapter by lazy {
        // The callbacks, in order, reply to a comment, like a comment and delete a comment (both
        // with the row position) and open its pictures.
        CommentAdapter(mContext, commentDataList, { bean, _ ->
            // 回复评论
            rqCommentData.comType = "2"
            rqCommentData.comId = bean.id
            rqCommentData.toUserId = bean.fromUserId
            rqCommentData.toUserName = bean.fromUserName
            inputDialog.show(childFragmentManager, CommentInputDialog::class.java.simpleName, "回复${bean.fromUserName}")
        }, { id, userId, position ->
            mPresenter.thumbUp(RQThumbUpBeen(id, 3, userId), position)
        }, { id, position ->
            mPresenter.removeComment(id, position)
        }, { pictures ->
            checkBigPictureDailog.show(childFragmentManager, CheckBigPictureDailog::class.java.simpleName, pictures)
        })
    }

    /**
     * 网页中图片的点击，由页面脚本以 window.imagelistener 调用
     */
    val imageListener = object {
        // allImags fills this from a comma-separated list and drops empty entries; for example,
        // "a.jpg,,b.jpg" gives [a.jpg, b.jpg].
        private var images: List<String> = emptyList()

        @JavascriptInterface
        fun allImags(srcs: String) {
            images = srcs.split(",").filter { it.isNotEmpty() }
        }

        @JavascriptInterface
        fun openImage(src: String) {
            // JavascriptInterface methods run off the UI thread, so the dialog is shown on the
            // activity's UI thread. If the fragment has no activity, nothing happens.
            activity?.runOnUiThread {
                // The tapped image comes first, followed by the others without it; for images [a,
                // b, c] and a tap on b, the viewer gets [b, a, c].
                checkBigPictureDailog.show(childFragmentManager, CheckBigPictureDailog::class.java.simpleName,
                    listOf(src) + images.filter { it != src })
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        view.findViewById<RecyclerView>(R.id.rcvArticle).apply {
            layoutManager = object : LinearLayoutManager(mContext) {
                override fun canScrollVertically(): Boolean = false
            }
            adapter = articleAdapter
        }
        view.findViewById<RecyclerView>(R.id.rcvComment).apply {
            layoutManager = object : LinearLayoutManager(mContext) {
                override fun canScrollVertically(): Boolean = false
            }
            adapter = commentAdapter
        }
        view.findViewById<View>(R.id.tvInputHint).setOnClickListener {
            // Type 1 with comId -1 and no target user addresses the article itself, which clears
            // anything a previous reply left in the shared bean.
            rqCommentData.comType = "1"
            rqCommentData.comId = "-1"
            rqCommentData.toUserId = null
            rqCommentData.toUserName = null
            inputDialog.show(childFragmentManager, CommentInputDialog::class.java.simpleName, "有话要说...")
        }
        tvPraise = view.findViewById<TextView>(R.id.tvPraise).apply {
            setOnClickListener {
                // The like targets the article with type 1, and 0 is passed as the position
                // because no list row is involved.
                rqThumbUpData.targetId = articleId ?: ""
                rqThumbUpData.targetType = 1
                mPresenter.thumbUp(rqThumbUpData, 0)
            }
        }
        tvCollect = view.findViewById<TextView>(R.id.tvCollect).apply {
            setOnClickListener { mPresenter.collectArticle(articleId ?: "") }
        }
        // A missing id fails here at once. The second argument is a directory under the app's
        // files dir and ends in a slash.
        mPresenter.getArticleDetails(articleId ?: throw Exception("文章Id为空"), mContext.filesDir.absolutePath + "/article/")
    }

    override fun showArticleDetails(been: ArticleDetailsBeen) {
        rqCommentData.targetId = been.id
        rqCommentData.targetName = been.title
        rqThumbUpData.targetUserId = been.createdUser
        view?.findViewById<TextView>(R.id.tvArticleTitle)?.text = been.title
        tvPraise?.isSelected = been.asThumb
        tvPraise?.text = been.thumbCount.toString()
        tvCollect?.isSelected = been.asCollect
        // comAble 为 1 时才可评论
        view?.findViewById<View>(R.id.tvInputHint)?.visibility = if (been.comAble == 1) View.VISIBLE else View.GONE
        current = 1
        mPresenter.getComments(been.id, current)
    }

    override fun showArticles(articleBeen: List<ArticleBeen>) {
        articleDataList.clear()
        articleDataList.addAll(articleBeen)
        articleAdapter.notifyDataSetChanged()
    }

    override fun showBuyResult(been: ArticleBuyBeen, articleBeen: ArticleBeen) {
        if (been.asBuy) {
            ArticleDetailsActivity.start(mContext, articleBeen.id, articleBeen.title, articleBeen.contentType)
        } else {
            purchaseHintDialog.show(childFragmentManager, PurchaseHintDialog::class.java.simpleName, been.specialId)
        }
    }

    override fun showComments(results: List<CommentBeen>) {
        // Page 1 replaces the list. An empty page 1 finishes loading with false as the second flag
        // and leaves current at 1.
        if (current == 1) {
            commentDataList.clear()
            if (results.isEmpty()) {
                commentAdapter.notifyDataSetChanged()
                mSmartRefreshLayout?.finishAll(true, false)
                return
            }
        }
        current++
        commentDataList.addAll(results)
        commentAdapter.notifyDataSetChanged()
        // The second flag is true only for a full page of 20; for example, 20 results give true
        // and 7 give false.
        mSmartRefreshLayout?.finishAll(true, results.size == 20)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        mPresenter.getComments(articleId ?: "", current)
    }

    override fun showPostResult(isSuccess: Boolean) {
        if (isSuccess) {
            inputDialog.clearInput()
            ToastUtils.createInstance().show(resources.getString(R.string.comment_suc))
            // The dialog is dismissed according to whether it is resumed, and the comments are
            // then reloaded from page 1.
            inputDialog.dismissDialog(inputDialog.isResumed)
            current = 1
            mPresenter.getComments(articleId ?: "", current)
        } else {
            ToastUtils.createInstance().show(resources.getString(R.string.comment_fail))
        }
    }

    override fun showDeleteResult(isSucess: Boolean, position: Int) {
        if (isSucess) {
            ToastUtils.createInstance().show(resources.getString(R.string.comment_delete_suc))
            commentDataList.removeAt(position)
            commentAdapter.notifyDataSetChanged()
        } else {
            ToastUtils.createInstance().show(resources.getString(R.string.comment_delete_fail))
        }
    }

    override fun showThumbUpResult(isSuccess: Boolean, commentId: Int) {
        // The second argument is the row position given to thumbUp, and it indexes the comment
        // list.
        val comment = commentDataList[commentId]
        if (isSuccess) {
            // On success the local state flips without a refetch; for example, liked with 5
            // becomes not liked with 4.
            if (comment.asThumb == 1) {
                comment.asThumb = 0
                comment.thumbNum--
                ToastUtils.createInstance().show(resources.getString(R.string.thumb_cancel_suc))
            } else {
                comment.asThumb = 1
                comment.thumbNum++
                ToastUtils.createInstance().show(resources.getString(R.string.thumb_up_suc))
            }
            commentAdapter.notifyDataSetChanged()
        } else {
            ToastUtils.createInstance().show(resources.getString(
                if (comment.asThumb == 1) R.string.thumb_cancel_fail else R.string.thumb_up_fail))
        }
    }

    override fun showLikeState(isLike: Boolean) {
        val praise = tvPraise ?: return
        if (isLike) {
            // The shown count is adjusted locally, and non-numeric text counts as 0. With text 3,
            // a new like shows 4 and an undo shows 2.
            praise.isSelected = !praise.isSelected
            val count = praise.text.toString().toIntOrNull() ?: 0
            praise.text = (if (praise.isSelected) count + 1 else count - 1).toString()
        } else {
            ToastUtils.createInstance().show(resources.getString(R.string.thumb_up_fail))
        }
    }

    override fun showCollectState(isCollect: Boolean) {
        if (isCollect) {
            // Only a success toggles the selected state; a failure changes nothing and shows no
            // message.
            tvCollect?.let { it.isSelected = !it.isSelected }
        }
    }
}
