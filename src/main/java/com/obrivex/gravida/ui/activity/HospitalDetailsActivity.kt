/*
 * Shows one hospital's details and its paged comment list, and lets the user comment (text only,
 * or text with one picked image), like, delete and open replies. initView reads the hospital id
 * and name from the intent, wires the lists and clicks, and asks the presenter for the details and
 * the first comment page. The presenter calls back through the showX methods, which fill the
 * shared lists and refresh their adapters. The field current holds the next comment page to
 * request. onMsgEvent reloads or patches the comment list when bus events arrive.
 */
package com.obrivex.gravida.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.obrivex.gravida.extends_.clickWithTrigger
import com.obrivex.gravida.extends_.finishAll
import com.obrivex.gravida.extends_.loadGlide
import androidx.recyclerview.widget.LinearLayoutManager
import android.text.TextUtils

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.RxPermissions
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.CommentAdapter
import com.obrivex.gravida.adapter.HospitalTpAdapter
import com.obrivex.gravida.adapter.LabelAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.request.RQCommentBeen
import com.obrivex.gravida.entity.request.RQThumbUpBeen
import com.obrivex.gravida.entity.response.CommentBeen
import com.obrivex.gravida.entity.response.HospitalDetailsBeen
import com.obrivex.gravida.entity.response.HospitalLabelBeen
import com.obrivex.gravida.entity.response.HospitalTpBeen
import com.obrivex.gravida.entity.response.MsgEvent
import com.obrivex.gravida.mvp.contract.HospitalDetailsContract
import com.obrivex.gravida.mvp.presenter.HospitalDetailsPresenterImpl
import com.obrivex.gravida.ui.dialog.CheckBigPictureDailog
import com.obrivex.gravida.ui.dialog.CommentInputDialog
import com.obrivex.gravida.ui.dialog.DeleteHintDialog
import com.obrivex.gravida.ui.dialog.ReplyCommentDialog
import com.obrivex.gravida.utils.ToastUtils
import com.obrivex.gravida.widget.SuperDividerItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout

import kotlinx.android.synthetic.main.activity_doctor_details.*

class HospitalDetailsActivity : BaseMVPActivity<HospitalDetailsPresenterImpl>(), HospitalDetailsContract.View {

    companion object {
        /**
         * Only the id and name are put in the intent. initView reads them back, using "0" and ""
         * when an extra is absent.
         */
        fun start(context: Context, hospitalId: String, hospitalName: String, type: Int = 0) {
            val intent = Intent(context.applicationContext, HospitalDetailsActivity::class.java)
            intent.putExtra("hospitalId", hospitalId)
            intent.putExtra("hospitalName", hospitalName)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_doctor_details

    override val mPresenter by lazy { HospitalDetailsPresenterImpl(this) }

    private lateinit var hospitalId: String
    private lateinit var name: String

    /**
     * 标签
     */
    private val hospitalLabelDataList by lazy { mutableListOf<HospitalLabelBeen>() }
    // Labels only display pieces of the hospital's tag string. The list is refilled in
    // showHospitalDetails.
    private val hospitalLabelAdapter by lazy { LabelAdapter(this, hospitalLabelDataList) { content, position -> } }

    /**
     * 删除评论提示
     */
    private val deleteHintDialog by lazy { DeleteHintDialog { id, position, _ -> mPresenter.deleteComment(id, position) } }

    /**
     * 请求参数
     */
    private val rqThumbUpData by lazy { RQThumbUpBeen() }

    /**
     * 查看大图
     */
    private val checkBigPictureDailog by lazy { CheckBigPictureDailog() }

    private val commentDetailsDialog by lazy { ReplyCommentDialog("2") }

    // Page number of the next comment request. Every full reload sets it to 1, and showComments
    // advances it after storing a non-empty page.
    var current = 1

    /**
     * 评论
     */
    private val commentDataList by lazy { mutableListOf<CommentBeen>() }
    // The four callbacks handle a row tap (opens the reply dialog for that comment), like, delete
    // (asks for confirmation first) and image tap (opens the big picture viewer when the image
    // list is not null).
    private val commentAdapter by lazy {
        CommentAdapter(this, commentDataList, { bean: CommentBeen, position: Int ->
            commentDetailsDialog.show(supportFragmentManager,
                    ReplyCommentDialog::class.java.simpleName,
                    bean.id, hospitalId, name, position)
        }, { id, userId, position ->
            rqThumbUpData.targetId = id
            // One shared request object is overwritten on each tap. The row position travels to
            // the presenter separately, so showThumbUpResult can update the right row.
            rqThumbUpData.targetType = 4
            rqThumbUpData.targetUserId = userId
            mPresenter.thumbUp(rqThumbUpData, position)
        }, { id, position ->
            deleteHintDialog.show(supportFragmentManager, DeleteHintDialog::class.java.simpleName, id, position)
        }, { datas ->
            datas?.let { checkBigPictureDailog.show(supportFragmentManager, CheckBigPictureDailog::class.java.simpleName, it) }
        })
    }

    /**
     * tp图片
     */
    private val tpDataList by lazy { mutableListOf<HospitalTpBeen>() }
    private val hospitalTpAdapter by lazy { HospitalTpAdapter(this, tpDataList) }
    // One shared request for new comments. targetName and targetId are set in initView, content is
    // set by the input dialog, and replayId is reset before each top-level comment.
    private val rqCommentData by lazy { RQCommentBeen(targetType = "1", targetAsk = "2", replayId = "-1") }
    /**
     * 评论
     */
    private val inputDialog by lazy {
        // The first callback sends the typed text as a comment. The second keeps the text in
        // rqCommentData and opens the image picker, so the same object later reaches
        // ImageTextReleaseActivity with its content already set.
        CommentInputDialog(   {
            rqCommentData.content = it
            mPresenter.submitComment(rqCommentData)
        }, {
            rqCommentData.content = it
            onChoosePic()
        })
    }
    private val rxPermissions by lazy { RxPermissions(this) }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        registerRxBus()
        // Falls back to "0" and "" so the lateinit fields are always set before any click or
        // callback reads them.
        hospitalId = intent?.getStringExtra("hospitalId") ?: "0"
        name = intent?.getStringExtra("hospitalName") ?: ""
        rqCommentData.targetName = name
        rqCommentData.targetId = hospitalId
        // Pull-to-refresh is off. Only load-more (onLoadMore) and reloads after events fetch
        // comments.
        smartRefreshLayout?.setEnableRefresh(false)

        rcvLabel.layoutManager = FlexboxLayoutManager(this).apply {
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
        }
        rcvLabel.adapter = hospitalLabelAdapter

        // Scrolling is turned off in both directions, so this list never scrolls on its own. The
        // comment list below does the same.
        rcvTp.layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rcvTp.adapter = hospitalTpAdapter

        mRecyclerView.layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mRecyclerView.addItemDecoration(SuperDividerItemDecoration.Builder(this)
                .setDividerColor(ContextCompat.getColor(this, R.color.color_line))
                .setDividerSize(1)
                .setLeftPadding(16)
                .setRightPadding(16)
                .build())
        mRecyclerView.adapter = commentAdapter

        tvInputHint.clickWithTrigger {
            // Sets replayId back to "-1" before each new comment, so it stays top-level even if
            // the shared object was changed elsewhere.
            rqCommentData.replayId = "-1"
            inputDialog.show(supportFragmentManager, CommentInputDialog::class.java.simpleName, "有话要说...")
        }

        include_hospital_other_info.clickWithTrigger {
            HospitalExtraInfoActivity.start(this@HospitalDetailsActivity, hospitalId)
        }
        tvPhone.clickWithTrigger {
            // ACTION_DIAL opens the dialer with the shown number filled in. It does not place the
            // call.
            startActivity(Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + tvPhone.text)).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }
        tvAddress.clickWithTrigger {

        }

        // Details and page 1 of the comments are requested together, and their results arrive
        // through separate callbacks.
        mPresenter.loadHospitalDetails(hospitalId)
        mPresenter.loadComments(hospitalId, current)
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        // Positions come from the event payload and are cast to Int. A missing key or an
        // out-of-range index throws instead of being skipped.
        when (msgEvent.event) {
            MsgEvent.COMMENT_SUC -> {//刷新评论列表
                current = 1
                mPresenter.loadComments(hospitalId, current)
            }
            MsgEvent.COMMENT_DELETE -> {//更新一级评论
                // Removing by index shifts every later row, so positions held by open dialogs may
                // point at other rows afterwards.
                commentDataList.removeAt(msgEvent.get("commentPosition") as Int)
                commentAdapter.notifyDataSetChanged()
            }
            MsgEvent.REPLAY_DELETE -> {//更新二级评论
                commentDataList[msgEvent.get("commentPosition") as Int].nodes.removeAt(msgEvent.get("replayPosition") as Int)
                commentAdapter.notifyDataSetChanged()
            }
            MsgEvent.COMMENT_THUMB_UP -> {//更新点赞状态与数量
                commentDataList[msgEvent.get("commentPosition") as Int].asThumb = msgEvent.get("asThumb") as Int
                commentDataList[msgEvent.get("commentPosition") as Int].thumbNum = msgEvent.get("thumbNum") as Int
                commentAdapter.notifyDataSetChanged()
            }
            MsgEvent.COMMENT_REPLAY -> {//刷新评论列表
                current = 1
                mPresenter.loadComments(hospitalId, current)
            }
            MsgEvent.REALEASE_COMMENT -> {//刷新点评列表
                current = 1
                mPresenter.loadComments(hospitalId, current)
                // A comment released with an image ends here too, so the input dialog is closed
                // the same way as after a text comment.
                inputDialog.dismissDialog(inputDialog.isResumed)
            }
        }
    }

    override fun showHospitalDetails(result: HospitalDetailsBeen) {
        ivCover.loadGlide(result.logo)
        hospitalName.text = result.name
        hospitalLabelDataList.clear()
        // The tag is split on commas, and each piece becomes a label. For example, "A,B" gives two
        // labels.
        if (!TextUtils.isEmpty(result.tag)) {
            result.tag.split(",").forEach {
                hospitalLabelDataList.add(HospitalLabelBeen(it))
            }
        }
        hospitalLabelAdapter.notifyDataSetChanged()
        tvAddress.text = result.address
        tvPhone.text = result.tel
        tvCondition.text = result.arcConstraint

        tpDataList.clear()
        // The archive is split on "$" and empty pieces are dropped. For example, "x$y$" gives two
        // items, x and y.
        result.archive.split("$").filter { !TextUtils.isEmpty(it) }.forEach {
            tpDataList.add(HospitalTpBeen(it))
        }
        hospitalTpAdapter.notifyDataSetChanged()

    }

    override fun showComments(results: List<CommentBeen>) {
        // Page 1 replaces the list. An empty first page shows the empty view, calls finishAll with
        // false and returns without advancing current.
        if (current == 1) {
            commentDataList.clear()
            if (results.isEmpty()) {
                multipleStatusView?.showEmpty()
                smartRefreshLayout?.finishAll(true, false)
                return
            }
        }
        // Advances before the rows are added, so the next onLoadMore asks for the following page.
        current++

        commentDataList.addAll(results)
        commentAdapter.notifyDataSetChanged()

        // The second argument is true only when exactly 20 results came back. A page of 13 passes
        // false, and so does the empty first page above.
        smartRefreshLayout?.finishAll(true, results.size == 20)
        multipleStatusView?.showContent()
    }

    override fun showCommentResult(success: Boolean) {
        // After a successful post, the input is cleared, the dialog is closed and the list reloads
        // from page 1 so the new comment appears.
        if (success) {
            inputDialog.clearInput()
            ToastUtils.createInstance().show(resources.getString(R.string.comment_suc))
            inputDialog.dismissDialog(inputDialog.isResumed)
            current = 1
            mPresenter.loadComments(hospitalId, current)
        } else {
            ToastUtils.createInstance().show(resources.getString(R.string.comment_fail))
        }
    }

    override fun showThumbUpResult(success: Boolean, position: Int) {
        if (success) {
            // Runs only after the server reports success. It flips the local state: asThumb 1 with
            // thumbNum 5 becomes asThumb 0 with thumbNum 4, and the reverse case adds one.
            if (commentDataList[position].asThumb == 1) {
                commentDataList[position].asThumb = 0
                commentDataList[position].thumbNum--
                ToastUtils.createInstance().show(resources.getString(R.string.thumb_cancel_suc))
            } else {
                commentDataList[position].asThumb = 1
                commentDataList[position].thumbNum++
                ToastUtils.createInstance().show(resources.getString(R.string.thumb_up_suc))
            }
            commentAdapter.notifyDataSetChanged()
        } else {
            // The state was not changed, so asThumb still shows which action failed and picks the
            // matching message.
            if (commentDataList[position].asThumb == 1) {
                ToastUtils.createInstance().show(resources.getString(R.string.thumb_cancel_fail))
            } else {
                ToastUtils.createInstance().show(resources.getString(R.string.thumb_up_fail))
            }
        }
    }

    override fun showDeleteCommentResult(success: Boolean, position: Int) {
        if (success) {
            ToastUtils.createInstance().show(resources.getString(R.string.comment_delete_suc))
            // The position comes from the delete callback. If the list changed while the dialog
            // was open, a different row may be removed.
            commentDataList.removeAt(position)
            commentAdapter.notifyDataSetChanged()
        } else {
            ToastUtils.createInstance().show(resources.getString(R.string.comment_delete_fail))
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // Requests the page that current already points to, because showComments advanced it after
        // the previous page.
        mPresenter.loadComments(hospitalId, current)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // 9999 matches the forResult code in onChoosePic. The picked media is handed over
                // together with the pending comment request.
                9999 -> ImageTextReleaseActivity.start(this, rqCommentData, PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>)
            }
        }
    }

    private fun onChoosePic() {
        // The gallery opens only when the permission request emits true. In RxPermissions, that
        // means both storage permissions were granted. The picker allows one image, compresses it,
        // offers the camera, and returns through onActivityResult.
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe { aBoolean ->
                    if (aBoolean) {
                        PictureSelector.create(this)
                                .openGallery(1)
                                .maxSelectNum(1)
                                .isGif(false)
                                .enableCrop(false)
                                .compress(true)
                                .minimumCompressSize(500)
                                .selectionMode(2)
                                .imageSpanCount(3)
                                .previewImage(false)
                                .isCamera(true)
                                .withAspectRatio(1, 1)
                                .freeStyleCropEnabled(false)
                                .circleDimmedLayer(false)
                                .showCropFrame(false)
                                .showCropGrid(false)
                                .rotateEnabled(false)
                                .scaleEnabled(true)
                                .forResult(9999)
                    }
                }
    }
}
