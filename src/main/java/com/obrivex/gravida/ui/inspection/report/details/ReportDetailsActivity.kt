/*
 * Shows one inspection report. The activity reads a report id from its launching intent, attaches
 * the list adapter, then asks its presenter to load the report. The presenter calls back
 * showReportDetails, which fills the image, the hint text and the explanation rows. The row list
 * is shared by reference with the adapter, so it is refilled in place and the adapter is then
 * notified.
 */
package com.obrivex.gravida.ui.inspection.report.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.obrivex.gravida.extends_.clickWithTrigger
import com.obrivex.gravida.extends_.loadUserRoundImage
import androidx.recyclerview.widget.RecyclerView
import cn.gavinliu.android.lib.shapedimageview.ShapedImageView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.ReportDetailsBeen
import com.obrivex.gravida.ui.dialog.CheckBigPictureDailog

class ReportDetailsActivity : BaseMVPActivity<ReportDetailsPresenterImpl>(), ReportDetailsContract.View {

    companion object {
        fun start(context: Context, id: String) {
            val intent = Intent(context.applicationContext, ReportDetailsActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    override val mPresenter: ReportDetailsPresenterImpl by lazy { ReportDetailsPresenterImpl(this) }

    /**
     * The !! throws if the intent has no "id" extra. start always puts one in.
     */
    private val id by lazy { intent.getStringExtra("id")!! }
    override fun getLayoutId(): Int = R.layout.activity_inspection_report_details
    /**
     * The adapter holds this same list object. Assigning a new list here would leave the adapter
     * showing stale rows.
     */
    private val dataList by lazy { mutableListOf<ReportDetailsBeen.Explains>() }
    private val adapter by lazy { ReportExplainsAdapter(this, dataList) }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val mRecyclerView: RecyclerView = findViewById(R.id.mRecyclerView)
        mRecyclerView.adapter = adapter
        // The load starts only after the adapter is attached, so the result callback has somewhere
        // to put its rows.
        mPresenter.loadReportDetails(id)
    }

    override fun showReportDetails(result: ReportDetailsBeen) {
        val mShapedImageView: ShapedImageView = findViewById(R.id.mShapedImageView)
        // Clicking the image opens it full size
        mShapedImageView.clickWithTrigger {
            val dailog = CheckBigPictureDailog()
            // The single image URL is wrapped in a one-element list for the picture dialog.
            dailog.show(supportFragmentManager, CheckBigPictureDailog::class.java.simpleName, arrayListOf(result.img))
        }
        mShapedImageView.loadUserRoundImage(result.img)
        val tvHint = findViewById<TextView>(R.id.tvHint)
        tvHint.text = result.tips
        // Clearing first makes a repeated load replace the rows instead of appending duplicates.
        dataList.clear()
        dataList.addAll(result.explainsList)
        adapter.notifyDataSetChanged()
    }
}
