/*
 * Lets the user edit an existing inspection record's text and images. The record's id, text and
 * comma-separated image list come from the launching intent and fill an editor and an image grid.
 * The user adds pictures through a picker that opens only after permissions are granted. On
 * submit, the text and the whole image list go to the presenter, whose result decides whether the
 * screen closes.
 */
package com.obrivex.gravida.ui.inspection.modify

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.dratetix.lib_base.MultipleFileIm
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.permissions.RxPermissions
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.request.RQInspectionModifyBeen
import com.obrivex.gravida.entity.response.InspectionFileBeen
import com.obrivex.gravida.ui.inspection.FileAdapter
import com.obrivex.gravida.utils.LogUtils
import com.obrivex.gravida.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_inspection_modify.*

@SuppressLint("CheckResult")
class ModifyInspectionActivity:BaseMVPActivity<ModifyInspectionPresenterImpl>(),ModifyInspectionContract.View{
    override val mPresenter by lazy { ModifyInspectionPresenterImpl(this) }
    private val rxPermissions by lazy { RxPermissions(this) }
    // dicId, content and image are each read from the intent on first access, and are null if that
    // extra was not supplied.
    private val dicId by lazy { intent.getStringExtra("dicId") }
    private val content by lazy { intent.getStringExtra("content") }
    private val imageStr by lazy { intent.getStringExtra("image") }
    // Built on first access from the intent values; only content is overwritten later, at submit
    // time, so dicId stays as launched.
    private val params by lazy {
        RQInspectionModifyBeen(
                dicId = dicId,
                content = content
        )
    }
    // Backs the adapter and holds both the images from the intent and newly picked ones; this same
    // list is sent on submit.
    private val fileList by lazy { mutableListOf<MultipleFileIm>() }
    private val adapter by lazy { FileAdapter(this,fileList){
        // Runs from the adapter's callback; the picker opens only if the camera and both storage
        // permissions are all granted, otherwise only a debug log is written.
        rxPermissions.request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe{
            if (it){
                PictureSelector.create(this)
                        .openGallery(1)
                        .maxSelectNum(9)
                        .isGif(false)
                        .selectionMode(2)
                        .imageSpanCount(3)
                        .previewImage(false)
                        .isCamera(true)
                        .enableCrop(false)
                        .compress(true)
                        .withAspectRatio(1,1)
                        .freeStyleCropEnabled(false)
                        .circleDimmedLayer(false)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .rotateEnabled(false)
                        .scaleEnabled(true)
                        .forResult(9999)
            }else{
                LogUtils.d("权限获取失败","FeedbackActivity")
            }
        }
    } }
    // On success, result code 9999 goes back to the caller and the screen closes.
    override fun showModifyResult(success: Boolean) {
        if (!success) {
            ToastUtils.createInstance().show("保存失败")
            return
        }
        ToastUtils.createInstance().show("信息修改成功")
        setResult(9999)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Here 9999 is the picker's request code, unrelated to the 9999 result code this screen
        // returns.
        if (resultCode == RESULT_OK && requestCode == 9999){
            val list = PictureSelector.obtainMultipleResult(data)
            // Picked items are appended rather than replacing earlier ones, so repeated picks
            // accumulate.
            fileList.addAll(list)
            adapter.notifyDataSetChanged()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mEditText.setText(content)
        // Puts the cursor at the end of the pre-filled text.
        mEditText.setSelection(mEditText.text.length)
        // A null or empty image extra adds nothing; "a.jpg,b.jpg" becomes two InspectionFileBeen
        // entries, both created with false.
        if (!TextUtils.isEmpty(imageStr)){
            val split = imageStr.split(",")
            split.forEach {
                fileList.add(InspectionFileBeen(it,false))
            }
        }
        mRecyclerView.adapter = adapter
        tvRight.setOnClickListener{
            // The text is copied into params only on tap, so the request carries the latest input.
            params.content = mEditText.text.toString()
            mPresenter.submitInspection(params,fileList)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_inspection_modify
    }
}
