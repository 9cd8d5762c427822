/*
 * Shows one hospital's notices as a paged list, reading the hospital id from the "hospitalId"
 * intent extra. initView attaches the adapter and requests page `current`. The presenter asks the
 * model for that page and hands the rows back to showHospitalNotices. That method replaces or
 * appends rows, advances `current`, switches between the empty and content states, and ends the
 * refresh or load-more. Pull-to-refresh resets `current` to 1, while load-more reuses whatever
 * value the last success left.
 */
package com.obrivex.gravida.ui.record.notice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.HospitalNoticeBeen
import com.obrivex.gravida.extends_.finishAll
import com.scwang.smartrefresh.layout.api.RefreshLayout

class HospitalNoticeActivity : BaseMVPActivity<HospitalNoticePresenterImpl>(),
        HospitalNoticeContract.View {
    override fun getLayoutId(): Int {
        return R.layout.activity_hospital_notice
    }

    /**
     * No increment is needed here because showHospitalNotices already advanced `current` after the
     * last success; for example, once page 1 arrives `current` is 2, so this requests page 2.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        mPresenter.loadNotices(hospitalId, current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Resetting to 1 makes showHospitalNotices clear the old rows instead of appending to
        // them.
        current = 1
        mPresenter.loadNotices(hospitalId, current)
    }

    /**
     * Holds the next page to request and only advances when a page is delivered, so a failed load
     * retries the same page.
     */
    var current: Int = 1

    override val mPresenter by lazy {
        HospitalNoticePresenterImpl(this)
    }
    val hospitalId by lazy {
        intent.getStringExtra("hospitalId")
    }

    /**
     * The adapter is given this same list instance, so the changes made here are exactly what the
     * RecyclerView shows.
     */
    val dataList by lazy {
        mutableListOf<HospitalNoticeBeen>()
    }
    val adapter by lazy {
        NoticeAdapter(this, dataList)
    }

    override fun showHospitalNotices(result: List<HospitalNoticeBeen>) {
        // This check must run before `current++`, otherwise page 1 would be appended to the stale
        // rows.
        if (current == 1) {
            dataList.clear()
        }
        current++
        dataList.addAll(result)
        adapter.notifyDataSetChanged()

        if (dataList.isEmpty()) {
            getMultipleStatusView()?.showEmpty()
        } else {
            getMultipleStatusView()?.showContent()
        }
        // A full page of 20 means more pages may follow
        mSmartRefreshLayout?.finishAll(true, result.size == 20)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter

        mPresenter.loadNotices(hospitalId, current)
    }

    companion object {
        fun start(context: Context, hospitalId: String) {
            val starter =
                    Intent(context.applicationContext, HospitalNoticeActivity::class.java)
            starter.putExtra("hospitalId", hospitalId)
            context.startActivity(starter)
        }
    }
}
