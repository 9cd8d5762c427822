/*
 * Shows a list of system messages under a title passed in through the launch intent: start writes
 * the title and initView reads it back. The adapter draws its rows from dataList, so rows appear
 * only after that list is filled and the adapter is notified.
 */
package com.obrivex.gravida.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.MsgSystemAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.MsgSystemBeen
import com.obrivex.gravida.mvp.contract.MsgSystemContract
import com.obrivex.gravida.mvp.presenter.MsgSystemPresenterImpl
import kotlinx.android.synthetic.main.activity_msg_system.*

class MsgSystemActivity : BaseMVPActivity<MsgSystemPresenterImpl>(), MsgSystemContract.View {

    override val mPresenter: MsgSystemPresenterImpl by lazy { MsgSystemPresenterImpl(this) }
    // The lazily built adapter holds this same list instance.
    private val dataList: MutableList<MsgSystemBeen> by lazy { mutableListOf<MsgSystemBeen>() }
    private val adapter: MsgSystemAdapter by lazy { MsgSystemAdapter(this, dataList) }

    override fun getLayoutId(): Int {
        return R.layout.activity_msg_system
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        intent?.apply {
            // The title is optional; without the extra, the layout's own text stays.
            getStringExtra("title")?.let { tvTitle.text = it }
        }

        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = adapter
    }

    companion object {
        fun start(context: Context, title: String) {
            val starter = Intent(context.applicationContext, MsgSystemActivity::class.java).apply {
                // This key must match the one initView reads.
                putExtra("title", title)
            }
            context.startActivity(starter)
        }
    }
}
