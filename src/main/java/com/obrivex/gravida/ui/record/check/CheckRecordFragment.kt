/*
 * Shows a list of check records. When the base fragment calls lazyLoad, the presenter is asked for
 * records with the argument 2, and its showRecords callback refills the list that the RecyclerView
 * adapter reads. The list and the adapter are created lazily and hold the same list object, so
 * results must be written into that list before the adapter is notified.
 */
package com.obrivex.gravida.ui.record.check

import android.view.View
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.entity.response.RecordBeen
import com.obrivex.gravida.ui.record.myself.RecordAdapter
import com.obrivex.gravida.ui.record.myself.RecordNumContract
import com.obrivex.gravida.ui.record.myself.RecordNumPresenterImpl
import kotlinx.android.synthetic.main.fragment_record_check.*

class CheckRecordFragment : BaseMVPFragment<RecordNumPresenterImpl>(), RecordNumContract.View {

    override fun getLayoutId(): Int
        = R.layout.fragment_record_check
    override val mPresenter: RecordNumPresenterImpl by lazy { RecordNumPresenterImpl(this) }
    // Clears and refills the list in place rather than swapping the reference, because the adapter
    // was built holding this exact list; an empty result leaves the list blank.
    override fun showRecords(result: List<RecordBeen>) {
       dataList.clear()
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
    }

    override fun lazyLoad() {
        mPresenter.loadRecords(2)
    }
    private val dataList:MutableList<RecordBeen> by lazy { ArrayList<RecordBeen>() }
    // Created on first access in initView and wraps dataList, so the two stay linked for the
    // fragment's life.
    private val adapter:RecordAdapter by lazy { RecordAdapter(mContext,dataList) }
    override fun initView(view: View) {
        super.initView(view)
        mRecyclerView.adapter = adapter
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    companion object {
        fun newInstance(): CheckRecordFragment {
            return CheckRecordFragment()
        }
    }
}
