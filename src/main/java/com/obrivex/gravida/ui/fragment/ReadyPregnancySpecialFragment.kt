/*
 * Shows a list of special packages that the presenter loads, and opens a package's detail screen
 * when a row is tapped. The view asks the presenter for data in lazyLoad and again on each
 * load-more. The presenter's result comes back through showSeniorPackages, which refills the
 * shared dataList that the adapter renders.
 */
package com.obrivex.gravida.ui.fragment

import com.obrivex.gravida.extends_.finishAll
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.SeniorPackageAdapter
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.entity.response.SeniorPackageBeen
import com.obrivex.gravida.mvp.contract.ReadyPregnancySpecialContract
import com.obrivex.gravida.mvp.presenter.ReadyPregnancySpecialPresenterImpl
import com.obrivex.gravida.ui.activity.SpecialDetailsActivity
import com.obrivex.gravida.utils.LogUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.fragement_ready_presgnancy_special.*

class ReadyPregnancySpecialFragment : BaseMVPFragment<ReadyPregnancySpecialPresenterImpl>(), ReadyPregnancySpecialContract.View {



    override val mPresenter: ReadyPregnancySpecialPresenterImpl by lazy { ReadyPregnancySpecialPresenterImpl(this) }

    // This is the adapter's backing list. It is changed only in showSeniorPackages.
    private val dataList by lazy { ArrayList<SeniorPackageBeen>() }
    // The adapter is built on first use. The first callback logs the tapped item's id and opens
    // its detail screen. The second callback is left empty.
    private val adapter: SeniorPackageAdapter by lazy {
        SeniorPackageAdapter(mContext, dataList, 9999, { data, _ ->
            LogUtils.d("id->" + data.id, "ReadyPregnancySpecialFragment")
            SpecialDetailsActivity.start(mContext, data.id)
        }, { data, _ ->
        })
    }

    override fun initView(view: View) {
        super.initView(view)

        // Pull-to-refresh is turned off, so only lazyLoad and load-more start a fetch.
        mSmartRefreshLayout?.setEnableRefresh(false)

        mRecyclerView.layoutManager = LinearLayoutManager(mContext)

        mRecyclerView.adapter = adapter

    }

    override fun lazyLoad() {
        mPresenter.loadSpecialPackages()
    }

    override fun getLayoutId(): Int = R.layout.fragement_ready_presgnancy_special

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more sends the same request, with no page argument, as the first load. Its response
        // replaces the list rather than adding to it.
        mPresenter.loadSpecialPackages()
    }


    companion object {
        fun newInstance(): ReadyPregnancySpecialFragment = ReadyPregnancySpecialFragment()
    }

    override fun showSeniorPackages(results: List<SeniorPackageBeen>) {
        // The list is cleared before adding, so each response replaces what is shown instead of
        // duplicating rows.
        dataList.clear()
        dataList.addAll(results)
        adapter.notifyDataSetChanged()
        mSmartRefreshLayout?.finishAll(true, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
