/*
 * Shows senior packages in two lists, subscribed and not subscribed, and moves rows between them
 * as the presenter reports results. The presenter is built lazily and asked to load when the view
 * is set up or when a refresh event arrives. It answers through showParentPackage, showBuyResult,
 * showCancelResult and showError. Each adapter's action callback hands the presenter the row's id
 * and its index. The result methods use that index to pick the row to move. A list's title row is
 * hidden whenever the list is empty.
 */
package com.obrivex.gravida.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.SeniorPackageAdapter
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.entity.response.MsgEvent
import com.obrivex.gravida.entity.response.SeniorPackageBeen
import com.obrivex.gravida.entity.response.SeniorPackageParentBeen
import com.obrivex.gravida.mvp.contract.SeniorPackageReadyContrtact
import com.obrivex.gravida.mvp.presenter.SeniorPackageReadyPresenterImpl
import com.obrivex.gravida.ui.activity.SpecialDetailsActivity
import com.obrivex.gravida.utils.ToastUtils

class SeniorPackageReadyFragment : BaseMVPFragment<SeniorPackageReadyPresenterImpl>(), SeniorPackageReadyContrtact.View {
    override val mPresenter: SeniorPackageReadyPresenterImpl by lazy { SeniorPackageReadyPresenterImpl(this) }
    override fun getLayoutId(): Int = R.layout.fragment_senior_package_ready

    companion object {
        fun newInstance(): SeniorPackageReadyFragment {
            return SeniorPackageReadyFragment()
        }
    }

    private val purchasedDataList: MutableList<SeniorPackageBeen> by lazy { mutableListOf<SeniorPackageBeen>() }
    /**
     * Tapping a row opens its details by id. The action callback wraps the single id in a list and
     * passes the row index i along with it.
     */
    private val purchasedAdapter: SeniorPackageAdapter by lazy { SeniorPackageAdapter(mContext, purchasedDataList, 9998, { t, i -> SpecialDetailsActivity.start(mContext, t.id) }, { t, i -> mPresenter.checkPackages(listOf(t.id), i) }) }

    private val unpurchasedDataList: MutableList<SeniorPackageBeen> by lazy { mutableListOf<SeniorPackageBeen>() }
    private val unpurchasedAdapter: SeniorPackageAdapter by lazy { SeniorPackageAdapter(mContext, unpurchasedDataList, 9998, { t, i -> SpecialDetailsActivity.start(mContext, t.id) }, { t, i -> mPresenter.submitPackages(listOf(t.id), i) }) }

    override fun initView(view: View) {
        // Registering the bus is what lets onMessageEvent receive the refresh event below.
        registerRxBus()
        super.initView(view)
        mSmartRefreshLayout?.setEnableRefresh(false)
        mSmartRefreshLayout?.setEnableLoadMore(false)

        // Both directions of scrolling are turned off, so this RecyclerView never scrolls its own
        // rows.
        view.findViewById<RecyclerView>(R.id.rcvPurchased).layoutManager = object : LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean = false
            override fun canScrollHorizontally(): Boolean = false
        }
        view.findViewById<RecyclerView>(R.id.rcvPurchased).adapter = purchasedAdapter

        view.findViewById<RecyclerView>(R.id.rcvUnpurchased).layoutManager = object : LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean = false
            override fun canScrollHorizontally(): Boolean = false
        }
        view.findViewById<RecyclerView>(R.id.rcvUnpurchased).adapter = unpurchasedAdapter

        // Loading happens here rather than in lazyLoad, which is empty. It therefore runs every
        // time the view is created.
        mPresenter.loadSeniorPackage()
    }

    /**
     * Both lists are replaced in full. A null subscribeDatas or unSubscribeDatas leaves that list
     * empty and its title hidden. view!! throws if this arrives after the view is gone.
     */
    override fun showParentPackage(results: SeniorPackageParentBeen) {
        //已预约
        purchasedDataList.clear()
        results.subscribeDatas?.let {
            purchasedDataList.addAll(it)
        }
        view!!.findViewById<LinearLayout>(R.id.linearTitle).visibility = if (purchasedDataList.isEmpty()) View.GONE else View.VISIBLE
        purchasedAdapter.notifyDataSetChanged()
        //未预约
        unpurchasedDataList.clear()
        results.unSubscribeDatas?.let { unpurchasedDataList.addAll(it) }
        view!!.findViewById<LinearLayout>(R.id.linearTitle2).visibility = if (unpurchasedDataList.isEmpty()) View.GONE else View.VISIBLE
        unpurchasedAdapter.notifyDataSetChanged()
    }

    override fun showBuyResult(isSuccess: Boolean, position: Int) {
        if (isSuccess) {
            // The row at position moves to the end of the subscribed list. For example, with
            // unpurchased [A, B, C] and position 1, B is appended to purchased and unpurchased
            // becomes [A, C]. An index out of range makes removeAt throw. Both adapters refresh
            // because both lists changed.
            purchasedDataList.add(unpurchasedDataList.removeAt(position))
            purchasedAdapter.notifyDataSetChanged()
            unpurchasedAdapter.notifyDataSetChanged()

            //计算title可见情况
            view!!.findViewById<LinearLayout>(R.id.linearTitle).visibility = if (purchasedDataList.isEmpty()) View.GONE else View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.linearTitle2).visibility = if (unpurchasedDataList.isEmpty()) View.GONE else View.VISIBLE

        } else {
            // On failure the lists are left as they were; only the toast shows.
            ToastUtils.createInstance().show("操作失败")
        }
    }

    override fun showCancelResult(isSuccess: Boolean, position: Int) {
        if (isSuccess) {
            // This mirrors showBuyResult in the other direction. The row is appended at the end,
            // not put back in its earlier place.
            unpurchasedDataList.add(purchasedDataList.removeAt(position))
            purchasedAdapter.notifyDataSetChanged()
            unpurchasedAdapter.notifyDataSetChanged()

            //计算title可见情况
            view!!.findViewById<LinearLayout>(R.id.linearTitle).visibility = if (purchasedDataList.isEmpty()) View.GONE else View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.linearTitle2).visibility = if (unpurchasedDataList.isEmpty()) View.GONE else View.VISIBLE
        } else {
            ToastUtils.createInstance().show("操作失败")
        }
    }

    /** A refused (un)subscribe undoes the adapter's early toggle: each row is again as its list says. */
    override fun showError(errorMsg: String?, errorCode: String?) {
        super.showError(errorMsg, errorCode)
        // Membership decides the flag: every purchased row reads true and every unpurchased row
        // reads false.
        purchasedDataList.forEach { it.asBuy = true }
        unpurchasedDataList.forEach { it.asBuy = false }
        purchasedAdapter.notifyDataSetChanged()
        unpurchasedAdapter.notifyDataSetChanged()
    }

    override fun onMessageEvent(msgEvent: MsgEvent) {
        super.onMessageEvent(msgEvent)
        // Any other event gets only the base class handling. SENIOR_REFRESH reloads and replaces
        // both lists.
        if (msgEvent.event == MsgEvent.SENIOR_REFRESH) {
            mPresenter.loadSeniorPackage()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun lazyLoad() {
    }
}
