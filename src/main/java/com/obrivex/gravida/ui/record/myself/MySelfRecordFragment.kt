/*
 * Shows a list of record categories, each with a count, in a RecyclerView. On lazyLoad the
 * presenter is asked for records with the fixed value 1. Its showRecords callback then refills
 * dataList and refreshes the adapter. The adapter and the list are both created lazily, and the
 * adapter is built around that same list object.
 */
package com.obrivex.gravida.ui.record.myself

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.entity.response.RecordBeen

class MySelfRecordFragment : BaseMVPFragment<RecordNumPresenterImpl>(), RecordNumContract.View {


    companion object {
        fun newInstance(): MySelfRecordFragment {
            return MySelfRecordFragment()
        }
    }

    override val mPresenter: RecordNumPresenterImpl by lazy {
        RecordNumPresenterImpl(
            this
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_record_myself
    }

    private val adapter: RecordAdapter by lazy { RecordAdapter(mContext, dataList) }

    private val dataList: MutableList<RecordBeen> by lazy {
        mutableListOf<RecordBeen>()
    }

    override fun showRecords(records: List<RecordBeen>) {
        // The list is cleared and refilled in place, not replaced, so it stays the same object
        // that was handed to the adapter.
        dataList.clear()
        dataList.addAll(records)
        adapter.notifyDataSetChanged()
    }

    override fun lazyLoad() {
        mPresenter.loadRecords(1)
    }

    override fun initView(containerView: View) {
        super.initView(containerView)
        val mRecyclerView = view!!.findViewById<RecyclerView>(R.id.mRecyclerView)

        mRecyclerView.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
