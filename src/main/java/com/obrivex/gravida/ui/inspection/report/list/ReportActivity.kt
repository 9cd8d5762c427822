/*
 * Shows the inspection reports for one category id, with a title bar that opens a popup of
 * categories. On start it asks the presenter for both the category titles and the reports. The
 * presenter answers through showReportTitles and showReports, which refill the lists held by the
 * popup and the adapter. Picking a popup entry shows its name and reloads the reports for that
 * entry's id.
 */
package com.obrivex.gravida.ui.inspection.report.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.NetReportBeen
import com.obrivex.gravida.entity.response.ReportTitleBeen
import kotlinx.android.synthetic.main.activity_inspection_report.*

class ReportActivity : BaseMVPActivity<ReportPresenterImpl>(), ReportContract.View {


    override fun getLayoutId(): Int
        = R.layout.activity_inspection_report

    override val mPresenter: ReportPresenterImpl by lazy { ReportPresenterImpl(this) }
    // The "dicId" extra is required, and the !! throws if the activity was launched without it, so
    // launch it through start.
    private val dicId by lazy { intent.getStringExtra("dicId")!! }
    private val titleList by lazy { mutableListOf<ReportTitleBeen>() }
    // Built on first toggle from the same titleList instance that showReportTitles refills in
    // place.
    private val titlePopupWindow by lazy {
        TitlePopupWindow(this, titleList) {
            mTextView.text = it.name
            mPresenter.loadReportList(it.id)
        }.apply { maskView = shadowV }
    }
    private val dataList by lazy { mutableListOf<NetReportBeen.ReportBeen>() }
    private val adapter by lazy { ReportAdapter(this, dataList) }

    override fun showReportTitles(list: List<ReportTitleBeen>) {
        titleList.clear()
        titleList.addAll(list)
    }

    // The list is refilled in place so the adapter, which was given this same list, sees the new
    // rows. Assigning the adapter afterwards attaches it to the RecyclerView on the first call.
    override fun showReports(list: List<NetReportBeen.ReportBeen>) {
        dataList.clear()
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        mRecyclerView.adapter = adapter
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mTextView.text = intent.getStringExtra("title")
        mTextView.setOnClickListener {
            titlePopupWindow.toggle(it)
        }
        // Each result fills only its own list, so neither load depends on the other.
        mPresenter.loadTitleList(dicId)
        mPresenter.loadReportList(dicId)
    }

    companion object {
        fun start(context: Context, dicId: String, title: String) {
            val intent = Intent(context.applicationContext, ReportActivity::class.java)
            intent.putExtra("dicId", dicId)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }
}
