/*
 * Screen for editing a comment's text, attaching a picture and publishing the result. start()
 * bundles the request params and any images already chosen; initView restores both, pre-fills the
 * text and wires the send button. Pictures picked from the gallery after the storage permissions
 * are granted come back through onActivityResult and are added to the imgs list the adapter shows.
 * On send, a comment without images is published at once; otherwise the images are uploaded first,
 * and showUploadResult joins the returned paths into params.image before publishing.
 * showPublishResult then posts a bus event and leaves the screen.
 */
package com.obrivex.gravida.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obrivex.gravida.extends_.clickWithTrigger
import androidx.recyclerview.widget.GridLayoutManager
import com.dratetix.lib_base.MultipleFileIm
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.permissions.RxPermissions
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.ImgAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.request.RQCommentBeen
import com.obrivex.gravida.entity.response.MsgEvent
import com.obrivex.gravida.entity.response.UpLoadFielBeen
import com.obrivex.gravida.mvp.contract.ImageTextReleaseContract
import com.obrivex.gravida.mvp.presenter.ImageTextReleasePresenterImpl
import com.obrivex.gravida.net.RxBus
import com.obrivex.gravida.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_image_text_release.*

/**
 * 图文 发布界面
 */
class ImageTextReleaseActivity : BaseMVPActivity<ImageTextReleasePresenterImpl>(), ImageTextReleaseContract.View {


    override val mPresenter by lazy { ImageTextReleasePresenterImpl(this) }

    // Shared with the adapter; gallery results are appended to it, and its size sets how many more
    // pictures may be picked.
    private lateinit var imgs: ArrayList<MultipleFileIm>

    private lateinit var params: RQCommentBeen

    // Lazy, and first used in initView after imgs is assigned; touching it earlier would fail
    // because imgs is lateinit.
    private val adapter: ImgAdapter by lazy { ImgAdapter(this, imgs, 1, onItemClick = { _, _ -> }, onAddPic = { onChoosePic() }) }

    private fun onChoosePic() {
        // The gallery opens only when both permissions are granted; a refusal does nothing.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe {
            if (it) {
                PictureSelector.create(this@ImageTextReleaseActivity)
                        .openGallery(1)
                        .maxSelectNum(1 - imgs.size)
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
                        .forResult(9997)
            }
        }
    }
    private val rxPermissions by lazy { RxPermissions(this@ImageTextReleaseActivity) }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Cancelled results and other request codes leave imgs unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 9997) {
            val list = PictureSelector.obtainMultipleResult(intent)
            imgs.addAll(list)
            adapter.notifyDataSetChanged()
        }
    }

    override fun getPresenter(): ImageTextReleasePresenterImpl {
        return mPresenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_image_text_release
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Both extras are put there by start(); if the activity is launched without them, the cast
        // and the !! below fail.
        imgs = intent!!.extras?.getSerializable("imgs") as ArrayList<MultipleFileIm>

        params = intent.extras?.getParcelable<RQCommentBeen>("params")!!

        mEditText.setText(params.content)

        rcvImg.layoutManager = GridLayoutManager(this, 3)

        rcvImg.adapter = adapter

        tvRight.clickWithTrigger {
            val content = mEditText.text.toString()
            // Only an empty string is rejected, so text made only of spaces still goes through.
            if (content.isEmpty()) {
                ToastUtils.getInstance().show("请输入评论内容")
            } else {
                params.content = content
                if (imgs.isEmpty()) {
                    getPresenter().publish(params)
                } else {
                    // The loading indicator is shown only on the upload path; 9995 is passed to
                    // the presenter as the request code, and showUploadResult does not check the
                    // code it receives.
                    showLoading()
                    getPresenter().upLoadImages(imgs, 9995)
                }
            }
        }

    }

    // Joins the uploaded paths with commas: paths a and b give "a,b" once the trailing comma is
    // removed, and an empty list gives an empty string.
    override fun showUploadResult(datas: List<UpLoadFielBeen>, requestCode: Int) {
        val stringBuilder = StringBuilder()
        for (upload in datas) {
            val imgPath = upload.imgPath
            stringBuilder.append(imgPath).append(",")
        }
        val substring = stringBuilder.toString().removeSuffix(",")
        params.image = substring
        getPresenter().publish(params)
    }

    // On failure the user stays on the screen so the text is kept; on success the event is posted
    // before the screen closes.
    override fun showPublishResult(value: Boolean) {
        if (!value) {
            ToastUtils.createInstance().show("发布失败")
            return
        }
        RxBus.getInstance().post(MsgEvent(MsgEvent.REALEASE_COMMENT))
        onBackPressed()
    }

    companion object {

        /**
         * imgs is stored as a Serializable, and initView casts it back to
         * ArrayList<MultipleFileIm>.
         */
        fun start(context: Context, params: RQCommentBeen, imgs: ArrayList<out MultipleFileIm>) {
            val extra = Bundle().apply {
                this.putParcelable("params", params)
                this.putSerializable("imgs", imgs)
            }
            context.startActivity(Intent(context.applicationContext, ImageTextReleaseActivity::class.java).apply {
                this.putExtras(extra)
            })
        }

    }

}
