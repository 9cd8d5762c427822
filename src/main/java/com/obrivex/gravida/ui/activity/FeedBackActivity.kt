/*
 * Lets the user submit a feedback report with text, a contact value and up to nine gallery images.
 * Tapping the adapter's add action requests camera and storage permissions, then opens the picker.
 * Picked images are appended to dataList and shown in a five-column grid. Submitting fills the
 * shared rqData and either sends it at once or first uploads the images through the presenter. The
 * presenter's upload callback writes the joined image paths into rqData before sending it, and the
 * result callback only shows a toast.
 */
package com.obrivex.gravida.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obrivex.gravida.extends_.clickWithTrigger
import androidx.recyclerview.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View

import com.dratetix.lib_base.MultipleFileIm
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.RxPermissions
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.PicSelectAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.request.RQSuggestBeen
import com.obrivex.gravida.entity.response.UpLoadFielBeen
import com.obrivex.gravida.extends_.count
import com.obrivex.gravida.mvp.contract.FeedBackContract
import com.obrivex.gravida.mvp.presenter.FeedBackPresenterImpl
import com.obrivex.gravida.utils.LogUtils
import com.obrivex.gravida.utils.SharedPrefUtil
import com.obrivex.gravida.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_feedback.*

/**
 * 意见反馈
 */
class FeedBackActivity : BaseMVPActivity<FeedBackPresenterImpl>(), FeedBackContract.View {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, FeedBackActivity::class.java))
        }
    }

    // Created on first access and passed this activity as its view, so presenter callbacks come
    // back to the overrides below.
    override val mPresenter: FeedBackPresenterImpl by lazy { FeedBackPresenterImpl(this) }
    private val rxPermissions by lazy { RxPermissions(this) }
    // Holds every picked image in order; it backs the grid adapter, caps later picker calls and is
    // uploaded on submit.
    private val dataList: MutableList<MultipleFileIm> by lazy {
        mutableListOf<MultipleFileIm>()
    }
    private val picAdapter: PicSelectAdapter by lazy {
        // The adapter gets the shared list, a limit of nine and a lambda it runs when the user
        // asks to add images.
        PicSelectAdapter(this, dataList, 9) {
            rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe { granted ->
                        if (granted) {
                            // 打开图片选择，最多补足到9张
                            PictureSelector.create(this).openGallery(1)
                                    .maxSelectNum(9 - dataList.size)
                                    .freeStyleCropEnabled(false)
                                    .selectionMode(2)
                                    .imageSpanCount(3)
                                    .circleDimmedLayer(false)
                                    .compress(true)
                                    .isCamera(false)
                                    .previewImage(true)
                                    .withAspectRatio(1, 1)
                                    .enableCrop(false)
                                    .isGif(false)
                                    .rotateEnabled(false)
                                    .scaleEnabled(false)
                                    .showCropFrame(false)
                                    .showCropGrid(true)
                                    .forResult(9999)
                        } else {
                            LogUtils.logError("权限获取失败", "FeedbackActivity")
                        }
                    }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 9999 matches the request code given to forResult above; other results and cancelled
        // picks leave the list unchanged.
        if (resultCode == RESULT_OK && requestCode == 9999) {
            val selectList: ArrayList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
            // Appends rather than replaces, so repeated picks add to the earlier selection.
            dataList.addAll(selectList)
            picAdapter.notifyDataSetChanged()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        rcvPic.layoutManager = GridLayoutManager(this, 5)
        rcvPic.adapter = picAdapter
        // 提交反馈
        tvRight.clickWithTrigger { _: View ->
            rqData.description = edtContent.text.toString()
            rqData.contact = edtContract.text.toString()
            // An empty description stops here before the loading indicator is shown, so nothing is
            // sent.
            if (TextUtils.isEmpty(rqData.description)) {
                ToastUtils.createInstance().show("请输入提交内容！")
                return@clickWithTrigger
            }
            showLoading()
            // With no images the request goes out directly; otherwise the upload result arrives in
            // showUploadResult, which then submits.
            if (dataList.isEmpty()) {
                mPresenter.submitFeedback(rqData)
            } else {
                mPresenter.upLoadImages(dataList, 9994)
            }
        }
        // Ties the content field to tvCount with a limit of 200.
        edtContent.count(tvCount, 200)
        // Prefills the contact field with the stored account, which the user can still edit.
        val account = SharedPrefUtil.open("GRAVIDA").getString("account")
        edtContract.setText(account)
    }

    override fun getLayoutId(): Int = R.layout.activity_feedback

    override fun getPresenter(): FeedBackPresenterImpl = mPresenter
    override fun showUploadResult(data: List<UpLoadFielBeen>, code: Int) {
        val strb = StringBuilder("")
        data.forEach {
            strb.append("${it.imgPath},")
        }
        // Paths are joined with commas and the trailing one is dropped, so uploads "a" and "b"
        // give "a,b"; an empty upload list gives an empty string.
        rqData.attachment = strb.toString().removeSuffix(",")
        mPresenter.submitFeedback(rqData)
    }

    override fun showFeedbackResult(success: Boolean) {
        if (success) {
            ToastUtils.createInstance().show("提交成功")
        } else {
            ToastUtils.createInstance().show("提交失败")
        }
    }

    // One request object is reused across submit taps, so each tap overwrites the fields set
    // earlier.
    private val rqData by lazy { RQSuggestBeen() }
}
