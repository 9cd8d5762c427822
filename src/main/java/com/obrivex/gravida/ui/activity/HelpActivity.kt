/*
 * Shows a fixed help list, seeded with one question, in a vertical RecyclerView. Pull-to-refresh
 * and load-more are both turned off, so the list never pages or reloads.
 */
package com.obrivex.gravida.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.HelpAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.HelpBeen
import com.obrivex.gravida.mvp.contract.HelpContract
import com.obrivex.gravida.mvp.presenter.HelpPresenterImpl
import com.obrivex.gravida.widget.SuperDividerItemDecoration
import kotlinx.android.synthetic.main.activity_help.*

/**
 *   帮助&反馈
 */
class HelpActivity : BaseMVPActivity<HelpPresenterImpl>(), HelpContract.View {
    companion object {
        //启动帮助
        fun start(context: Context) {
            // The intent is built from the application context, so any caller context can start
            // this screen.
            context.startActivity(Intent(context.applicationContext, HelpActivity::class.java))
        }
    }

    override val mPresenter: HelpPresenterImpl by lazy {
        HelpPresenterImpl(this)
    }

    private val dataList by lazy {
        // The list starts with this one entry. The adapter shares this same list instance.
        mutableListOf(HelpBeen("怎样计算排卵期？"))
    }

    private val adapter by lazy { HelpAdapter(this, dataList) }

    override fun getLayoutId(): Int = R.layout.activity_help

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        tvTitle.text = "帮助&反馈"

        // With both gestures disabled below, the refresh layout only hosts the list.
        smartRefreshLayout?.setEnableRefresh(false)

        smartRefreshLayout?.setEnableLoadMore(false)

        mRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // This draws a 1-size divider in a light grey between rows.
        mRecyclerView.addItemDecoration(
            SuperDividerItemDecoration.Builder(this)
                .setDividerSize(1).setDividerColor(Color.parseColor("#F2F2F2"))
                .build()
        )

        mRecyclerView.adapter = adapter
    }
}
