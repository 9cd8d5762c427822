/*
 * Shows one diary entry as a list. The entry id arrives through the launch intent, initView asks
 * the presenter to load it, and showDiaryDetails hands the result to the adapter. The adapter's
 * header shows the entry's time and text, and its grid cells show the images. Tapping any image
 * opens a full-size picture dialog with the paths of every image in the entry.
 */
package com.obrivex.gravida.ui.diary.details

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.DiaryDetailsBeen
import com.obrivex.gravida.entity.response.InspectionFileBeen
import com.obrivex.gravida.ui.dialog.CheckBigPictureDailog

/**
 * 孕期动态的详情
 */
class DiaryDetailsActivity : BaseMVPActivity<DiaryDetailsPresenterImpl>(), DiaryDetailsContract.View {
    override val mPresenter by lazy { DiaryDetailsPresenterImpl(this) }
    /**
     * Null if the intent has no such extra, in which case initView starts no load.
     */
    private val diaryId by lazy { intent.getStringExtra("diaryId") }
    override fun getPresenter() = mPresenter
    override fun getLayoutId() = R.layout.activity_diary_details

    /** 查看大图的对话框*/
    private val checkBigPictureDialog by lazy { CheckBigPictureDailog() }
    override fun showDiaryDetails(result: DiaryDetailsBeen) {
        adapter.setData(result)
    }

    private val dataList by lazy { ArrayList<InspectionFileBeen>() }
    private val adapter by lazy {
        // The index argument is ignored, so the dialog always gets every image path in list order
        // rather than a starting position.
        DiaryDetailsAdapter(this, dataList) { imageList, _ ->
            checkBigPictureDialog.show(
                supportFragmentManager,
                CheckBigPictureDailog::class.java.simpleName,
                ArrayList<String>().also { paths ->
                    imageList.forEach {
                        paths.add(it.multiplePath)
                    }
                }
            )
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.adapter = adapter
        diaryId?.let { getPresenter().loadDiaryDetails(it) }
    }

    companion object {
        fun start(context: Context, diaryId: String) {
            // The extra key here must match the one read by diaryId, or the screen loads nothing.
            val intent = Intent(context.applicationContext, DiaryDetailsActivity::class.java)
            intent.putExtra("diaryId", diaryId)
            context.startActivity(intent)
        }
    }
}
