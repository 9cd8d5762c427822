/*
 * Shows a paged list of EatTypeBeen items for the catalog id passed in the fragment arguments.
 * initView reads catalogId and wires the RecyclerView to an adapter over dataList. lazyLoad,
 * onRefresh and onLoadMore each write the page number into the shared params map and ask the
 * presenter to load, and the presenter answers through showEatTypes. showEatTypes then advances
 * current, so the next load asks for the following page.
 */
package com.obrivex.gravida.ui.fragment

import androidx.core.content.ContextCompat
import com.obrivex.gravida.extends_.finishAll
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.EatTypeAdapter
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.entity.response.EatTypeBeen
import com.obrivex.gravida.mvp.contract.EatTypeContract
import com.obrivex.gravida.mvp.presenter.EatTypePresenterImpl
import com.obrivex.gravida.ui.activity.FoodsDetailsActivity
import com.obrivex.gravida.widget.SuperDividerItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout

class EatTypeFragment : BaseMVPFragment<EatTypePresenterImpl>(), EatTypeContract.View {

    companion object {}

    override val mPresenter: EatTypePresenterImpl by lazy {
        EatTypePresenterImpl(this)
    }

    override fun getLayoutId(): Int
        = R.layout.fragment_eat_type

    lateinit var catalogId: String

    override fun initView(view: View) {
        super.initView(view)

        // A missing arguments bundle or key throws here, so the fragment cannot run without a
        // catalogId.
        catalogId = arguments?.getString("catalogId") ?: throw Exception("参数错误")

        this.view!!.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(mContext)
        this.view!!.findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(SuperDividerItemDecoration.Builder(mContext)
            .setIncludeLast(true)
            .setDividerSize(1)
            .setLeftPadding(16)
            .setDividerColor(ContextCompat.getColor(mContext, R.color.color_line))
            .build())
        // The adapter is created lazily on this first access and wraps the same dataList that
        // showEatTypes changes.
        this.view!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
    }

    /**
     * The next page to request, starting at 1. showEatTypes increments it after every response.
     */
    var current: Int = 1

    override fun lazyLoad() {
        params["current"] = current
        mPresenter.loadEatTypes(params)
    }

    override fun onRefresh(layout: RefreshLayout) {
        super.onRefresh(layout)
        // Going back to page 1 makes showEatTypes clear the old rows before it adds the fresh
        // page.
        current = 1
        params["current"] = current
        mPresenter.loadEatTypes(params)
    }

    override fun onLoadMore(layout: RefreshLayout) {
        // There is no increment here because the previous showEatTypes already advanced current.
        params["current"] = current
        mPresenter.loadEatTypes(params)
    }

    override fun showEatTypes(list: List<EatTypeBeen>) {
        // Example: after a refresh, current is 1 and a reply of 20 items clears the list and adds
        // the 20 items. current then becomes 2, so the next load-more requests page 2.
        if (current == 1)
            dataList.clear()
        current++
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        // The second argument is true only when the page came back full at 20 items, the size sent
        // in params. A page of 13 items passes false.
        mSmartRefreshLayout?.finishAll(true, list.size == 20)
        if (dataList.isEmpty())
            mMultipleStatusView?.showEmpty()
        else
            mMultipleStatusView?.showContent()
    }

    /**
     * One map serves every load. size stays 20, catalogId is read on first access and so must
     * already be assigned, and current is overwritten before each request.
     */
    private val params: MutableMap<String, Any> by lazy {
        mutableMapOf<String, Any>("size" to 20, "catalogId" to catalogId)
    }

    private val dataList by lazy {
        mutableListOf<EatTypeBeen>()
    }
    private val adapter by lazy {
        // A tap opens FoodsDetailsActivity for the tapped item.
        EatTypeAdapter(mContext, dataList, 9999) { eatTypeBeen, _ ->
            FoodsDetailsActivity.start(mContext, eatTypeBeen)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
