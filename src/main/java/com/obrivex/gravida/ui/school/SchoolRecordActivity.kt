/*
 * Shows a paged list of records and opens an add/edit screen for new or tapped entries, with
 * loading done through the presenter. current holds the next page number. The first load, a
 * pull-to-refresh and a 9999 result from the add screen each request page 1. Every delivered page
 * advances current by one. Whether the empty placeholder or the list with its add button shows
 * depends on the accumulated list, not on the last page alone.
 */
package com.obrivex.gravida.ui.school

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.obrivex.gravida.extends_.finishAll

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.request.RQRecordSchoolBeen
import com.obrivex.gravida.ui.school.release.AddSchoolRecordActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_school_record.*

//入园记录列表
class SchoolRecordActivity : BaseMVPActivity<SchoolRecordPresenterImpl>(), SchoolRecordContract.View {

    companion object{
        fun start(context: Context){
            val intent = Intent(context.applicationContext, SchoolRecordActivity::class.java)
            context.startActivity(intent)
        }
    }

    override val mPresenter by lazy { SchoolRecordPresenterImpl(this) }

    // Next page to request, starting at 1. It only advances in showSchoolRecords, so a load-more
    // sent before the previous reply arrives asks for the same page again.
    private var current = 1
    private val dataList: MutableList<RQRecordSchoolBeen> by lazy { ArrayList<RQRecordSchoolBeen>() }

    // Tapping a row reopens the add screen with that row's id, while both add buttons pass null.
    private val adapter by lazy { SchoolRecordAdapter(this, dataList){
            startAddRecord(it.id)
    } }

    private fun startAddRecord(id: String?) {
        val intent = Intent(this@SchoolRecordActivity, AddSchoolRecordActivity::class.java)
        intent.putExtra("recordId", id)
        // 9999 is the request code that onActivityResult matches before reloading.
        startActivityForResult(intent, 9999)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        mPresenter.loadRecords(current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        mPresenter.loadRecords(current)
    }

    override fun showSchoolRecords(result: List<RQRecordSchoolBeen>) {
        // Page 1 replaces the list and later pages append. For example, after a refresh current is
        // 1, so the reply clears the list and adds its items, and current becomes 2 for the next
        // load-more.
        if (current == 1) dataList.clear()
        current++
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty()) {
            getMultipleStatusView()?.showEmpty()
            tvAdd.visibility = View.GONE
            schoolEmpty.visibility = View.VISIBLE
        } else {
            getMultipleStatusView()?.showContent()
            tvAdd.visibility = View.VISIBLE
            schoolEmpty.visibility = View.GONE
        }
        // The second argument is true only for a full page of 20, the size the model requests, so
        // a reply of 13 items or an empty one reports false.
        mSmartRefreshLayout?.finishAll(true, result.size == 20)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must be 9999, so any other result leaves the list as it is.
        if (requestCode == 9999 && resultCode == 9999) {
            current = 1
            mPresenter.loadRecords(current)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRecyclerView.adapter = adapter
        tvAdd.setOnClickListener { startAddRecord(null) }
        schoolEmptyAdd.setOnClickListener { startAddRecord(null) }

        // The first page loads once the adapter and click listeners are set, using current's
        // starting value of 1.
        mPresenter.loadRecords(current)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_school_record
    }
}
