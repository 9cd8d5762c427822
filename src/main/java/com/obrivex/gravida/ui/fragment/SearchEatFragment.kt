/*
 * Shows paged food search results that a SEARCH_EAT bus event triggers, and opens a food's detail
 * screen on tap. A search event resets paging to page 1, stores the keywords in the shared params
 * map, and asks the presenter for results. Load-more sends the same params with the current page
 * number. showEatTypes receives each page, replaces or appends rows, advances the page counter,
 * and switches between the empty view and the content view.
 */
package com.obrivex.gravida.ui.fragment

import androidx.core.content.ContextCompat
import com.obrivex.gravida.extends_.finishAll
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.EatTypeAdapter
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.entity.response.EatTypeBeen
import com.obrivex.gravida.entity.response.MsgEvent
import com.obrivex.gravida.mvp.contract.SearchEatContract
import com.obrivex.gravida.mvp.presenter.SearchEatPresenterImpl
import com.obrivex.gravida.ui.activity.FoodsDetailsActivity
import com.obrivex.gravida.widget.SuperDividerItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.fragment_search_eat.*

class SearchEatFragment : BaseMVPFragment<SearchEatPresenterImpl>(), SearchEatContract.View {

    override fun showEatTypes(result: List<EatTypeBeen>) {
        // Page 1 means a new search, so the old results are dropped. Later pages are appended.
        if (current == 1)
            dataList.clear()
        // The counter advances only after a response arrives, so the next load-more asks for the
        // following page. For example, the first search sends current=1, 20 rows return, and
        // current becomes 2 for the next request.
        current++
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
        // The second argument is true only when a full page of 20 came back, which matches the
        // "size" param.
        mSmartRefreshLayout?.finishAll(true, result.size == 20)
        if (dataList.isEmpty())
            multipleStatusView?.showEmpty()
        else
            multipleStatusView?.showContent()
    }

    override val mPresenter: SearchEatPresenterImpl by lazy { SearchEatPresenterImpl(this) }

    private var current = 1

    // This one map is reused for every request. The "name" set by a search stays in place for the
    // load-more calls that follow.
    private val params by lazy {
        mutableMapOf<String, Any>().apply {
            put("size", 20)
        }
    }
    private val dataList by lazy { arrayListOf<EatTypeBeen>() }
    private val adapter by lazy {
        EatTypeAdapter(mContext, dataList, 9999, { data, _ ->
            FoodsDetailsActivity.start(mContext, data)
        })
    }

    override fun getLayoutId(): Int = R.layout.fragment_search_eat

    override fun initView(view: View) {
        // Subscribing to the bus is what lets onMessageEvent receive SEARCH_EAT.
        registerRxBus()
        super.initView(view)
        current = 1
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.addItemDecoration(SuperDividerItemDecoration.Builder(mContext)
                .setIncludeLast(true)
                .setDividerSize(1)
                .setLeftPadding(16)
                .setDividerColor(ContextCompat.getColor(mContext, R.color.color_line))
                .build())

        mRecyclerView.adapter = adapter
    }

    override fun onMessageEvent(msgEvent: MsgEvent) {
        super.onMessageEvent(msgEvent)
        when (msgEvent.event) {
            MsgEvent.SEARCH_EAT -> {
                current = 1
                // If the event has no "keywords" entry, this throws and the search is never sent.
                params["name"] = msgEvent.get("keywords")
                        ?: throw Exception("未知参数！")
                params["current"] = current
                mPresenter.loadEatTypes(params)
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        params["current"] = current
        mPresenter.loadEatTypes(params)
    }

    // Nothing is loaded when the fragment first shows. Results appear only after a search event.
    override fun lazyLoad() {
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object


}
