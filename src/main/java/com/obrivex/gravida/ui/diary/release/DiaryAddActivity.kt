/*
 * Lets the user write a diary entry, attach pictures and submit both through the presenter.
 * initView binds a FileAdapter over dataList and wires the submit button. The adapter's callback
 * runs selectFile, which asks for camera and storage permissions before opening the picker, and
 * onActivityResult appends the picked files to that same list. On submit, the typed text goes into
 * params, params and dataList go to the presenter, and its result comes back through
 * showSubmitResult.
 */
package com.obrivex.gravida.ui.diary.release

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.obrivex.gravida.extends_.clickWithTrigger
import androidx.recyclerview.widget.RecyclerView
import com.dratetix.lib_base.MultipleFileIm
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.permissions.RxPermissions
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.request.RQDiaryAddBeen
import com.obrivex.gravida.ui.inspection.FileAdapter
import com.obrivex.gravida.utils.LogUtils
import com.obrivex.gravida.utils.ToastUtils

class DiaryAddActivity : BaseMVPActivity<DiaryAddPresenterImpl>(), DiaryAddContract.View {

    override fun getLayoutId(): Int {
        return R.layout.avtivity_diary_add
    }
    override val mPresenter: DiaryAddPresenterImpl by lazy {
        DiaryAddPresenterImpl(this)
    }
    private val rxPermissions by lazy { RxPermissions(this) }

    /**
     * This one list is shared by the adapter, the picker result and the submit call, so the files
     * shown are the files that get submitted.
     */
    private val dataList: MutableList<MultipleFileIm> by lazy { arrayListOf<MultipleFileIm>() }
    private val adapter: FileAdapter by lazy {
        FileAdapter(this, dataList) {
            selectFile()
        }
    }
    /**
     * The same request object is reused across clicks, and only its content is set here before
     * each submit.
     */
    private val params: RQDiaryAddBeen by lazy { RQDiaryAddBeen() }
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        var  rcvPic:RecyclerView= findViewById(R.id.rcvPic)
        rcvPic.adapter=adapter
        var  tvRight:TextView= findViewById(R.id.tvRight)

        // click handler on the submit button, using the default interval
        tvRight.clickWithTrigger {
            params.content = this.findViewById<EditText>(R.id.mEditText).text.toString()
            this.mPresenter.submitDiary(params, dataList)
        }
    }


    override fun showSubmitResult(flag: Boolean) {
        if (flag) {
            // Returns result code 5555 to the caller before closing; a false flag keeps the screen
            // open so the user can try again.
            setResult(5555)
            finish()
        } else {
            ToastUtils.createInstance().show("数据提交失败，请稍后尝试！")
        }
    }

    private fun selectFile() {
        rxPermissions.request(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
            .subscribe { granted ->
                if (granted) {
                    // Each pick is capped by the free slots: with 4 files attached, maxSelectNum
                    // is 9 - 4 = 5. The picked files come back to onActivityResult under request
                    // code 9999.
                    PictureSelector.create(this)
                        .openGallery(1)
                        .maxSelectNum(9-dataList.size)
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
                    LogUtils.d("权限获取失败", "FeedbackActivity")
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a completed pick for request 9999 is handled, and a cancelled pick leaves the list
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == 9999) {

            // New picks are added after the ones already attached, so repeated picks accumulate;
            // the full refresh then redraws every row.
            dataList.addAll(PictureSelector.obtainMultipleResult(data))
            adapter.notifyDataSetChanged()


        }
    }

    companion object
}
