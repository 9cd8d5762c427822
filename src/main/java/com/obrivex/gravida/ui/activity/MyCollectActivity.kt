/*
 * Shows the user's collected articles as a paged, refreshable list. initView and the refresh
 * callbacks call loadCollects with the page counter current. showCollects receives each loaded
 * page: it resets dataList on page 1, appends the items, advances current and tells the refresh
 * layout whether more pages may follow. Tapping an item opens ArticleDetailsActivity, and tapping
 * tvEmpty opens MainActivity.
 */
package com.obrivex.gravida.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.obrivex.gravida.extends_.finishAll
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View

import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.CollectAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.CollectBeen
import com.obrivex.gravida.mvp.contract.MyCollectContract
import com.obrivex.gravida.mvp.presenter.MyCollectPresenterImpl
import com.obrivex.gravida.widget.SuperDividerItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_my_collect.*

class MyCollectActivity : BaseMVPActivity<MyCollectPresenterImpl>(), MyCollectContract.View {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, MyCollectActivity::class.java))
        }
    }

    // Created on first use with this activity as the view that receives showCollects and
    // hideLoading.
    override val mPresenter: MyCollectPresenterImpl by lazy {
        MyCollectPresenterImpl(this)
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_my_collect
    }


    val dataList by lazy {
        mutableListOf<CollectBeen>()
    }

    private val adapter by lazy {
        // The second callback argument is ignored; only the item's id, title and contentType are
        // passed on.
        CollectAdapter(this, dataList) { it, _ ->

            ArticleDetailsActivity.start(this, it.id, it.title, it.contentType)
        }
    }

    override fun showCollects(list: List<CollectBeen>) {
        // Only the first page clears old items. An empty first page shows the empty state, turns
        // off load-more and returns before current is raised, so it stays 1.
        if (current == 1) {
            dataList.clear()
            if (list.isEmpty()) {
                multipleStatusView?.showEmpty()
                mSmartRefreshLayout?.finishAll(true, false)
                return
            }
        }
        // Raised only after a page is accepted, so the next load-more asks for the following page;
        // after page 1 arrives, current is 2.
        current++
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        // a full page of 20 items means more may follow
        mSmartRefreshLayout?.finishAll(true, list.size == 20)
        // A later empty page keeps the earlier items, so the content stays visible.
        if (dataList.isEmpty()) {
            multipleStatusView?.showEmpty()
        } else {
            multipleStatusView?.showContent()
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.addItemDecoration(
            SuperDividerItemDecoration.Builder(this)
                .setDividerSize(1)
                .setDividerColor(Color.parseColor("#E4E7F4"))
                .build()
        )
        mRecyclerView.adapter = adapter
        tvEmpty.setOnClickListener {
            MainActivity.start(this)
        }
        mPresenter.loadCollects(current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Back to 1 so showCollects clears the old list when the reply arrives.
        current = 1
        mPresenter.loadCollects(current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // No increment here, because showCollects already raised current after the last page.
        mPresenter.loadCollects(current)
    }

    override fun hideLoading() {
        include.visibility = View.GONE
        tvEmpty.visibility = View.VISIBLE
    }

    // Page number for loadCollects, starting at 1.
    var current = 1

}
