/*
 * Shows the user's praise messages, a page at a time, with pull-to-refresh and load-more, and
 * opens a large-picture dialog when a tapped item yields a non-empty value. `current` holds the
 * next page to request. initView, onRefresh and onLoadMore pass it to the presenter, and
 * showPraiseMessages consumes each result by clearing the list on page 1, advancing `current`,
 * appending the items and updating the refresh and status views.
 */
package com.obrivex.gravida.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.obrivex.gravida.extends_.finishAll
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.MsgPraiseAadapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.MsgPraiseBeen
import com.obrivex.gravida.mvp.contract.MsgPraiseContract
import com.obrivex.gravida.mvp.presenter.MsgPraisePresenterImpl
import com.obrivex.gravida.ui.dialog.CheckBigPictureDailog
import com.obrivex.gravida.widget.SuperDividerItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_msg_praise.*

/**
 * 赞的详情
 */
@SuppressLint("Registered")
class MsgPraiseActivity : BaseMVPActivity<MsgPraisePresenterImpl>(), MsgPraiseContract.View {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, MsgPraiseActivity::class.java))
        }
    }

    override val mPresenter: MsgPraisePresenterImpl by lazy { MsgPraisePresenterImpl(this) }

    // The adapter is handed this same list, which is changed in place so that notifyDataSetChanged
    // shows the new rows.
    val dataList by lazy { mutableListOf<MsgPraiseBeen>() }


    private val checkPictureDialog by lazy { CheckBigPictureDailog() }

    private val adapter by lazy {
        MsgPraiseAadapter(this, dataList, {
            // Empty values are skipped, so the dialog never opens with nothing to show.
            if (it.isNotEmpty()) {
                checkPictureDialog.show(supportFragmentManager, CheckBigPictureDailog::class.java.simpleName, it)
            }
        })
    }

    // Example: the first response arrives with current 1, so the list is cleared and current
    // becomes 2, and the next load-more then asks for page 2.
    var current = 1

    override fun showPraiseMessages(list: List<MsgPraiseBeen>) {
        if (current == 1) {
            dataList.clear()
        }
        // The page counter advances on every response, even an empty one.
        current++
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        // Passes true as the first argument and, as the second, whether this page held exactly 20
        // items; any shorter page gives false.
        smartRefreshLayout?.finishAll(true, list.size == 20)
        // An empty state appears only when the combined list is empty, not when a later page comes
        // back empty.
        if (dataList.isEmpty()) {
            multipleStatusView?.showEmpty()
        } else {
            multipleStatusView?.showContent()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Resetting to 1 makes the next response replace the list instead of appending to it.
        current=1
        mPresenter.loadPraises(current)
    }


    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecyclerView.addItemDecoration(SuperDividerItemDecoration.Builder(this)
                .setDividerSize(1)
                .setDividerColor(ContextCompat.getColor(this, R.color.color_line))
                .setIncludeLast(true)
                .build())
        mRecyclerView.adapter = adapter
        mPresenter.loadPraises(current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // Here `current` is not advanced; it changes only when a response reaches
        // showPraiseMessages, so repeated calls before a response request the same page.
        mPresenter.loadPraises(current)
    }

    override fun getLayoutId(): Int = R.layout.activity_msg_praise
}
