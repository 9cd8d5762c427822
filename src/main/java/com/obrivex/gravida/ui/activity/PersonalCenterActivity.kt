/*
 * Shows and edits the user's profile: it loads the user info through the presenter on start, lets
 * the user pick one avatar image once permissions are granted, and saves the nickname and avatar.
 * On save, the nickname is sent directly if no image was picked. Otherwise the images are uploaded
 * first, and showUploadResult puts the returned path into params before sending the update.
 * savePending tells a refresh after a save apart from the first load.
 */
package com.obrivex.gravida.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obrivex.gravida.extends_.loadUserRoundImage

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.RxPermissions
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.request.RQUserInfoBeen
import com.obrivex.gravida.entity.response.UpLoadFielBeen
import com.obrivex.gravida.entity.response.UserInfoBeen
import com.obrivex.gravida.mvp.contract.PersonalCenterContract
import com.obrivex.gravida.mvp.presenter.PersonalCenterPresenterImpl
import com.obrivex.gravida.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_personal_center.*

import java.util.ArrayList

class PersonalCenterActivity : BaseMVPActivity<PersonalCenterPresenterImpl>(), PersonalCenterContract.View {
    /**
     * Becomes true when save is tapped and stays so until the next showUserInfo call, which shows
     * the success toast and clears it.
     */
    private var savePending = false
    companion object {
        fun start(context: Context) {
            val intent = Intent(context.applicationContext, PersonalCenterActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int
        = R.layout.activity_personal_center

    override val mPresenter: PersonalCenterPresenterImpl by lazy {
        PersonalCenterPresenterImpl(this)
    }

    private val rxPermissions by lazy {
        RxPermissions(this)
    }
    /**
     * Created once and reused for every save, so a userAvatar set by an earlier upload is sent
     * again with later nickname-only updates.
     */
    private val params by lazy {
        RQUserInfoBeen()
    }
    /**
     * Holds the latest gallery pick; empty means no new avatar, so the save handler skips the
     * upload step.
     */
    private var selectedMedia = ArrayList<LocalMedia>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 9999 must match the request code passed to forResult in initView, or picked images are
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 9999) {
            // Cleared first so a new pick replaces the previous one instead of adding to it.
            selectedMedia.clear()
            selectedMedia.addAll(PictureSelector.obtainMultipleResult(data)) // 图片选择结果回调
            if (!selectedMedia.isEmpty()) {
                val localMedia: LocalMedia = PictureSelector.obtainMultipleResult(data)[0]
                // Previews the compressed file, since the picker is set to compress.
                ivHead.loadUserRoundImage(localMedia.compressPath)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        ivHead.setOnClickListener {
            // The picker opens only when the request emits true, meaning all three permissions
            // were granted; a denial does nothing.
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA)
                    .subscribe {
                        if (it) {
                            // Limits the pick to a single uncropped, compressed image, returned
                            // through onActivityResult with code 9999.
                            PictureSelector.create(this@PersonalCenterActivity)
                                    .openGallery(1)
                                    .maxSelectNum(1)
                                    .freeStyleCropEnabled(false)
                                    .isCamera(false)
                                    .previewImage(true)
                                    .minimumCompressSize(500)
                                    .selectionMode(2)
                                    .imageSpanCount(3)
                                    .circleDimmedLayer(false)
                                    .compress(true)
                                    .withAspectRatio(1, 1)
                                    .enableCrop(false)
                                    .isGif(false)
                                    .rotateEnabled(false)
                                    .scaleEnabled(false)
                                    .showCropFrame(false)
                                    .showCropGrid(true)
                                    .forResult(9999)
                        }
                    }
        }
        tvRight.setOnClickListener {
            params.apply {
                nickName = edtName.text.toString()
            }
            // With an image picked, updateUserInfo is not called here but later from
            // showUploadResult, after the upload returns a path.
            if (selectedMedia.isEmpty()) {
                mPresenter.updateUserInfo(params)
            } else {
                mPresenter.upLoadImages(selectedMedia, 9999)
            }
            savePending = true
        }
        mPresenter.loadUserInfo()
    }

    /**
     * Only the first returned path is used; an empty list sends no update and leaves savePending
     * true.
     */
    override fun showUploadResult(datas: List<UpLoadFielBeen>, tag: Int) {
        if (datas.isNotEmpty()) {
            params.userAvatar = datas[0].imgPath
            mPresenter.updateUserInfo(params)
        }
    }

    /**
     * With savePending true and status 1, this shows the toast, clears the flag and sets the
     * status text to "已怀孕".
     */
    override fun showUserInfo(result: UserInfoBeen) {
        if (savePending) {
            ToastUtils.createInstance().show("修改成功！")
            savePending = false
        }
        ivHead.loadUserRoundImage(result.userAvatar)
        edtName.setText(result.nickName)
        tvHospital.text = result.checkHospital
        tvPhone.text = result.telNo
        tvStatus.text = when (result.status) {
            0 -> {
                "备孕中"
            }
            1 -> {
                "已怀孕"
            }
            2 -> {
                "已生产"
            }
            else -> {
                // Any status other than 0, 1 or 2 sets null, which leaves the status text empty.
                null
            }
        }
    }
}
