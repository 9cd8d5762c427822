/*
 * Shows a paged list of reply messages. initView and the refresh-layout callbacks ask the
 * presenter for a page number, and the presenter passes each page back through showReplyMessages.
 * The current counter is the shared state: refresh resets it to 1, and each delivered page
 * advances it, so load-more asks for the next page.
 */
package com.obrivex.gravida.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.obrivex.gravida.extends_.finishAll
import androidx.recyclerview.widget.LinearLayoutManager
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.MsgReplyAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.MsgReplyBeen
import com.obrivex.gravida.mvp.contract.MsgReplyContract
import com.obrivex.gravida.mvp.presenter.MsgReplyPresenterImpl
import com.obrivex.gravida.ui.dialog.CheckBigPictureDailog
import com.obrivex.gravida.widget.SuperDividerItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_msg_reply.*

class MsgReplyActivity : BaseMVPActivity<MsgReplyPresenterImpl>(), MsgReplyContract.View {

    override val mPresenter: MsgReplyPresenterImpl by lazy { MsgReplyPresenterImpl(this) }
    private val checkBigPictureDailog: CheckBigPictureDailog by lazy { CheckBigPictureDailog() }
    // The adapter reads this list directly, so every change to it must be followed by a notify
    // call on the adapter.
    val dataList: MutableList<MsgReplyBeen> by lazy { mutableListOf<MsgReplyBeen>() }
    private val adapter: MsgReplyAdapter by lazy {
        // Tapping pictures in a row opens the full-size picture dialog with that row's picture
        // list.
        MsgReplyAdapter(this, dataList) { picArr: List<String> ->
            checkBigPictureDailog.show(supportFragmentManager, CheckBigPictureDailog::class.java.simpleName, picArr)
        }
    }

    // Page number for the next request; only onRefresh sets it back to 1.
    private var current = 1

    override fun showReplyMessages(results: List<MsgReplyBeen>) {
        // A page-1 result replaces the rows and later pages append. For example, after a refresh
        // current is 1, so the old rows are dropped and current becomes 2 for the next load-more.
        if (current == 1) {
            dataList.clear()
        }
        current++
        dataList.addAll(results)
        adapter.notifyDataSetChanged()

        // a full page of 20 means more may follow
        smartRefreshLayout?.finishAll(true, 20 == results.size)

        // The empty view shows only when no rows are held at all, so an empty later page keeps the
        // existing content.
        if (dataList.isEmpty()) {
            multipleStatusView?.showEmpty()
        } else {
            multipleStatusView?.showContent()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_msg_reply
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.addItemDecoration(SuperDividerItemDecoration.Builder(this)
                .setDividerSize(1)
                .setDividerColor(ContextCompat.getColor(this, R.color.color_line))
                .setIncludeLast(true)
                .build())
        mRecyclerView.adapter = adapter

        mPresenter.loadReplies(current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // Requests the page after the last one delivered, since showReplyMessages has already
        // advanced current.
        mPresenter.loadReplies(current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Reset before the request so the response clears the old rows.
        current = 1
        mPresenter.loadReplies(current)
    }

    companion object {
        fun start(context: Context) {
            val starter = Intent(context.applicationContext, MsgReplyActivity::class.java)
            context.startActivity(starter)
        }
    }
}
