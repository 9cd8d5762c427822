/*
 * Shows a paged list of entries for one record, loaded 20 at a time. Each request goes from the
 * fragment through the presenter to the model, and each page comes back through showRecordList.
 * The page counter current is shared state: lazyLoad, load-more, refresh and the reload event all
 * pass it on, and each page that arrives advances it. Tapping an entry opens its details screen.
 * Either add button opens that screen without an entry id.
 */
package com.obrivex.gravida.ui.record.list

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.entity.response.MsgEvent
import com.obrivex.gravida.entity.response.RecordListBeen
import com.obrivex.gravida.ui.record.details.RecordDetailsActivity
import com.obrivex.gravida.extends_.finishAll
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.fragment_record_list.*

class RecordListFragment : BaseMVPFragment<RecordListPresenterImpl>(), RecordListContract.View {

    // Holds the next page to request, counting from 1. showRecordList advances it after each page
    // arrives.
    private var current = 1
    override val mPresenter: RecordListPresenterImpl by lazy { RecordListPresenterImpl(this) }
    // Falls back to 0 when the fragment was created without arguments.
    private val recordId by lazy { arguments?.getInt("recordId") ?: 0 }
    private val recordType by lazy { arguments?.getInt("recordType") ?: 0 }
    private val dataList: MutableList<RecordListBeen> by lazy { mutableListOf<RecordListBeen>() }
    private val adapter: RecordListAdapter by lazy {
        // Passes the tapped entry's id, so the details screen opens that entry rather than a new
        // one.
        RecordListAdapter(mContext, dataList, {
            RecordDetailsActivity.start(mContext, recordId, recordType, it.id)
        })
    }

    companion object {
        fun newInstance(recordId: Int, recordType: Int): Fragment {
            val fragment = RecordListFragment()
            val bundle = Bundle()
            bundle.putInt("recordId", recordId)
            bundle.putInt("recordType", recordType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun showRecordList(list: List<RecordListBeen>) {
        // Page 1 replaces the list instead of appending to it, so a refresh does not show entries
        // twice.
        if (current == 1) {
            dataList.clear()
        }
        // For example, once the first page arrives current becomes 2, so the next load-more asks
        // for page 2.
        current++
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        // The empty check looks at the whole collected list, not just the last page. tvAdd is
        // hidden whenever the empty view is shown.
        if (dataList.isEmpty()) {
            mMultipleStatusView?.showEmpty()
            emptyView.visibility = View.VISIBLE
            tvAdd.visibility = View.GONE
        } else {
            mMultipleStatusView?.showContent()
            emptyView.visibility = View.GONE
            tvAdd.visibility = View.VISIBLE
        }
        // a full page of 20 records means more may follow
        mSmartRefreshLayout?.finishAll(true, list.size == 20)
    }

    override fun lazyLoad() {
        mPresenter.fetchRecords(recordId, recordType, current)
    }

    override fun getLayoutId() = R.layout.fragment_record_list

    override fun initView(view: View) {
        super.initView(view)
        registerRxBus()
        tvAdd.setOnClickListener { RecordDetailsActivity.start(mContext, recordId, recordType) }
        emptyAdd.setOnClickListener { RecordDetailsActivity.start(mContext, recordId, recordType) }
        mRecyclerView.adapter = adapter
    }

    override fun onMessageEvent(msgEvent: MsgEvent) {
        super.onMessageEvent(msgEvent)
        when (msgEvent.event) {
            // reload from the first page
            16752917 -> {
                current = 1
                mPresenter.fetchRecords(recordId, recordType, current)
            }
        }
    }

    override fun onLoadMore(layout: RefreshLayout) {
        super.onLoadMore(layout)
        // No increment is needed here because showRecordList has already moved current to the next
        // page.
        mPresenter.fetchRecords(recordId, recordType, current)
    }

    override fun onRefresh(layout: RefreshLayout) {
        super.onRefresh(layout)
        // Setting current back to 1 makes showRecordList clear the old entries before it adds the
        // fresh first page.
        current = 1
        mPresenter.fetchRecords(recordId, recordType, current)
    }
}
