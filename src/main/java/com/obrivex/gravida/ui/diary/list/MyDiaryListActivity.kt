/*
 * Shows the user's diary entries as a paged, pull-to-refresh list and opens the detail, event-list
 * and add screens from it. initView attaches the adapter and requests the first page. Refresh,
 * load-more and a successful return from the add screen all call the presenter's loadPage, and the
 * result comes back through showDiaries. The current counter ties these together: it holds the
 * next page to request, is reset to 1 before a reload, and advances after each delivered page.
 */
package com.obrivex.gravida.ui.diary.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.obrivex.gravida.extends_.finishAll
import androidx.recyclerview.widget.RecyclerView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.DiaryBeen
import com.obrivex.gravida.ui.diary.details.DiaryDetailsActivity
import com.obrivex.gravida.ui.diary.event.BigEventListActivity
import com.obrivex.gravida.ui.diary.release.DiaryAddActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout

class MyDiaryListActivity : BaseMVPActivity<MyDiaryListPresenterImpl>(), MyDiaryListContract.View {

    override fun getLayoutId(): Int {
        return R.layout.activity_my_diary_list
    }

    override val mPresenter: MyDiaryListPresenterImpl by lazy {
        MyDiaryListPresenterImpl(this)
    }

    private val dataList: MutableList<DiaryBeen> by lazy {
        mutableListOf<DiaryBeen>()
    }

    /**
     * Status 9999 is not 9998, so rows use the compact item layout, and a tap opens the details
     * screen for that entry's id.
     */
    private val adapter: DiaryAdapter by lazy {
        DiaryAdapter(
            this@MyDiaryListActivity,
            dataList,
            9999,
            onItemClick = {
                DiaryDetailsActivity.start(
                    this@MyDiaryListActivity,
                    it.id
                )
            })
    }

    /**
     * Holds the next page number to request and starts at 1. When showDiaries sees 1, it replaces
     * the list instead of appending to it.
     */
    var current = 1

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        mPresenter.loadPage(current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        mPresenter.loadPage(current)
    }

    /**
     * After the first load current is 2, so a later load-more asks for page 2 and appends its
     * items. A refresh sets current back to 1, so the next result clears the list first.
     */
    override fun showDiaries(result: List<DiaryBeen>) {
        if (current == 1) {
            dataList.clear()
        }
        current++
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
        // Emptiness is checked on the whole list, not the latest page, so an empty load-more page
        // keeps the existing rows shown.
        if (dataList.isEmpty()) {
            getMultipleStatusView()?.showEmpty()
            findViewById<RelativeLayout>(R.id.diaryEmptyView).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivAdd).visibility = View.GONE
        } else {
            getMultipleStatusView()?.showContent()
            findViewById<RelativeLayout>(R.id.diaryEmptyView).visibility = View.GONE
            findViewById<ImageView>(R.id.ivAdd).visibility = View.VISIBLE
        }
        // a full page of 20 items means more may follow
        smartRefreshLayout?.finishAll(true, result.size == 20)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // reload from the first page after a diary was added
        if (requestCode == 9999 && resultCode == 5555) {
            current = 1
            mPresenter.loadPage(current)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        findViewById<TextView>(R.id.tvRight).setOnClickListener {
            BigEventListActivity.start(this)
        }
        findViewById<ImageView>(R.id.ivAdd).setOnClickListener {
            // Request code 9999 is the code onActivityResult matches to reload the list after an
            // add.
            startActivityForResult(Intent(this, DiaryAddActivity::class.java), 9999)
        }
        findViewById<TextView>(R.id.emptyAdd)
            .setOnClickListener {
                startActivityForResult(Intent(this, DiaryAddActivity::class.java), 9999)
            }
        mPresenter.loadPage(current)
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, MyDiaryListActivity::class.java))
        }
    }
}
