/*
 * Shows scoreable vomiting-related items in a three-column grid and totals the scores of the ones
 * the user selects. The presenter loads the items on lazyLoad and hands them back through
 * showVomitRecords. The fragment and the adapter share one list. The adapter's first callback
 * reads each item's isSelect flag from that list and opens a result dialog with the summed score.
 */
package com.obrivex.gravida.ui.fragment

import android.annotation.SuppressLint
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.CalculatorVomitAdapter
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.entity.response.CalculatorVomitBeen
import com.obrivex.gravida.mvp.contract.CalculatorVomitContract
import com.obrivex.gravida.mvp.presenter.CalculatorVomitPresenterImpl
import com.obrivex.gravida.ui.dialog.VomitResultDialog

@SuppressLint("ValidFragment")
class CalculatorVomitFragment : BaseMVPFragment<CalculatorVomitPresenterImpl>(), CalculatorVomitContract.View {
    override fun lazyLoad() {
        mPresenter.loadVomitRecords()
    }

    /**
     * The adapter holds this same instance, so new data must be copied into it, never assigned as
     * a new list.
     */
    private val dataList by lazy { mutableListOf<CalculatorVomitBeen>() }
    private val adapter by lazy {
        CalculatorVomitAdapter(mContext, dataList, {
            // Sum the scores of the selected items and show them in the result dialog
            var result = 0
            // For example, selected items scoring 2, 3 and 1 give 6. With nothing selected, the
            // dialog shows 0.
            dataList.forEach {
                if (it.isSelect) {
                    result += it.score
                }
            }
            // One lazily created dialog instance is reused for every tap.
            resultDialog.show(childFragmentManager, VomitResultDialog::class.java.simpleName, result)
        }, {})
    }

    private val resultDialog by lazy { VomitResultDialog() }

    override fun showVomitRecords(result: MutableList<CalculatorVomitBeen>) {

        // Clearing before adding replaces the list instead of appending, so a repeated load does
        // not duplicate items.
        dataList.clear()
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
    }

    override val mPresenter: CalculatorVomitPresenterImpl by lazy { CalculatorVomitPresenterImpl(this) }

    companion object {
        fun newInstance(): CalculatorVomitFragment {
            return CalculatorVomitFragment()
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        // The span count of 3 sets the grid to three items per row.
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = GridLayoutManager(mContext, 3)
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_calculator_vomit
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
