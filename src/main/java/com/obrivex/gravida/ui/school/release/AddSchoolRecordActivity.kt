/*
 * Screen for creating or editing a school record made of a date, subject, content, remark and up
 * to nine images. The "recordId" extra picks the mode: if it is empty, a blank request is created;
 * otherwise the presenter loads the record and returns it through showSchoolRecord. Saving copies
 * the text fields into params and sends params together with dataList to the presenter's add or
 * update call. The adapter's callback leads to the permission request and the picture picker, and
 * onActivityResult appends the chosen files to dataList, which the adapter also reads.
 */
package com.obrivex.gravida.ui.school.release

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.dratetix.lib_base.MultipleFileIm
import com.dratetix.lib_tools.TimeUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.permissions.RxPermissions
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.request.RQRecordSchoolBeen
import com.obrivex.gravida.ui.inspection.FileAdapter
import com.obrivex.gravida.extends_.clickWithTrigger
import com.obrivex.gravida.utils.LogUtils
import com.obrivex.gravida.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_school_record_add.*

class AddSchoolRecordActivity : BaseMVPActivity<AddSchoolRecordPresenterImpl>(), AddSchoolRecordContract.View {
    override val mPresenter by lazy { AddSchoolRecordPresenterImpl(this) }

    override fun getLayoutId(): Int {
        return R.layout.activity_school_record_add
    }

    override fun getPresenter(): AddSchoolRecordPresenterImpl {
        return mPresenter
    }

    private val rxPermissions by lazy { RxPermissions(this) }

    // An empty or missing extra means create mode, and any other value means edit mode.
    private val recordId by lazy { intent.getStringExtra("recordId") }

    // Stays null in edit mode until showSchoolRecord runs, so saving and date picking have no
    // effect before the record arrives.
    private var params: RQRecordSchoolBeen? = null

    // This list is shared with the adapter, so every change here must be followed by
    // notifyDataSetChanged.
    private val dataList = mutableListOf<MultipleFileIm>()

    private val adapter by lazy {
        FileAdapter(this, dataList) {
            requestFilePermission()
        }
    }

    override fun showUpdateResult(success: Boolean) {
        ToastUtils.createInstance().show(if (success) "已修改！" else "保存失败")
    }

    // On success the result code 9999 is handed back to the caller and the screen closes. On
    // failure the screen stays open so the user can retry.
    override fun showAddResult(success: Boolean) {
        if (!success) {
            ToastUtils.createInstance().show("保存失败")
            return
        }
        setResult(9999)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Request code 9999 matches forResult in requestFilePermission, so results from any other
        // request are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 9999) {
            val newList = PictureSelector.obtainMultipleResult(intent)
            // New picks are appended, so images that were already loaded or picked stay in the
            // list.
            dataList.addAll(newList)
            adapter.notifyDataSetChanged()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        rcvImg.adapter = adapter

        tvDate.setOnClickListener {
            timePicker.show()
        }
        tvRight.clickWithTrigger { v ->
            if (params == null) return@clickWithTrigger
            params?.subject = edtSubject.text.toString()
            params?.content = edtContent.text.toString()
            params?.remark = edtRemark.text.toString()
            showLoadingDialog()
            // The same mode test as below decides between add and update when saving.
            if (TextUtils.isEmpty(recordId)) {
                mPresenter.addRecord(params!!, dataList)
            } else {
                mPresenter.updateRecord(params!!, dataList)
            }
        }
        if (TextUtils.isEmpty(recordId)) {
            params = RQRecordSchoolBeen()
        } else {
            mPresenter.getRecord(recordId!!)
        }
    }

    override fun showSchoolRecord(params: RQRecordSchoolBeen) {
        this.params = params
        // attendTime holds epoch milliseconds as a string, and toLong throws if the string is not
        // numeric.
        tvDate.text = TimeUtils.formatMillis(params.attendTime.toLong())
        edtSubject.setText(params.subject)
        edtContent.setText(params.content)
        edtRemark.setText(params.remark)
        // The images are appended to dataList, so anything already picked before the record loaded
        // is kept.
        dataList.addAll(params.imageList())
        adapter.notifyDataSetChanged()
    }

    private val timePicker by lazy {
        // The date is stored in the same millisecond-string form that showSchoolRecord parses.
        // While params is null, only the label changes.
        TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            params?.attendTime = date.time.toString()
            tvDate.text = TimeUtils.formatMillis(date?.time ?: 0L)
        })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消")
            .setCancelColor(ContextCompat.getColor(this, R.color.color_text))
            .setSubmitColor(ContextCompat.getColor(this, R.color.color_text))
            .setSubmitText("完成")
            .setSubCalSize(17)
            .setTitleText("日期")
            .setTitleBgColor(Color.parseColor("#F5F5F5"))
            .setTitleColor(ContextCompat.getColor(this, R.color.color_main))
            .setTitleSize(24)
            .setTextColorCenter(ContextCompat.getColor(this, R.color.color_text))
            .setDividerColor(Color.parseColor("#9C9EA8"))
            .isDialog(true)
            .build()
            .apply {
                // 对话框贴底显示，宽度铺满
                dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Anchors the dialog to the bottom of the screen and dims what lies behind it by
                // half.
                val mLp = dialog.window!!.attributes
                mLp.gravity = Gravity.BOTTOM
                mLp.dimAmount = 0.5f
                dialog.window!!.attributes = mLp
                val mDialogWindow = dialog.window!!
                mDialogWindow.setWindowAnimations(R.style.popwin_anim_style_bottom)
                // Makes the picker content fill the full width with no side margins, at the bottom
                // of its container.
                val mParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM
                )
                mParams.leftMargin = 0
                mParams.rightMargin = 0
                dialogContainerLayout.layoutParams = mParams
            }
    }

    private fun requestFilePermission() {
        // granted is true only when all three permissions are granted.
        rxPermissions.request(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe { granted ->
            if (granted) {
                PictureSelector.create(this)
                    .openGallery(1)
                    .maxSelectNum(9 - dataList.size)//最大可选图片 剩余的
                    .isGif(false)
                    .selectionMode(2)
                    .imageSpanCount(3)
                    .previewImage(false)
                    .isCamera(true)
                    .enableCrop(false)
                    .compress(true)
                    .withAspectRatio(1, 1)
                    .freeStyleCropEnabled(false)
                    .circleDimmedLayer(false)
                    .showCropFrame(false)
                    .showCropGrid(false)
                    .rotateEnabled(false)
                    .scaleEnabled(true)
                    .forResult(9999)
            } else {
                // 用户不同意，自行处理即可
                LogUtils.d("权限获取失败", "FeedbackActivity")
            }
        }
    }
}
