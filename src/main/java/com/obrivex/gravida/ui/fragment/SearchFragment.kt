/*
 * Shows search results for one search type in a list and opens the matching detail screen when a
 * row is tapped. A type of 0 replaces the whole list on every result, while any other type pages
 * through results 20 at a time and counts pages in current. Searches start from lazyLoad, a SEARCH
 * bus event or pull-to-refresh, and each goes through requestSearch, which fills the shared params
 * map and hands it to the presenter. The presenter answers through showSearchResults, or through
 * showArticleDetail for column articles.
 */
package com.obrivex.gravida.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.SearchAdapter
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.entity.response.ArticleBuyBeen
import com.obrivex.gravida.entity.response.MsgEvent
import com.obrivex.gravida.entity.search.SearchArticleBeen
import com.obrivex.gravida.extends_.finishAll
import com.obrivex.gravida.mvp.contract.SearchDataContract
import com.obrivex.gravida.mvp.presenter.SearchDataPresenterImpl
import com.obrivex.gravida.ui.activity.ArticleDetailsActivity
import com.obrivex.gravida.ui.activity.HospitalDetailsActivity
import com.obrivex.gravida.ui.activity.SearchActivity
import com.obrivex.gravida.ui.activity.SpecialDetailsActivity
import com.obrivex.gravida.ui.dialog.PurchaseHintDialog
import com.obrivex.gravida.utils.LogUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.fragment_search.*

class SearchFragment: BaseMVPFragment<SearchDataPresenterImpl>(),SearchDataContract.View{

    companion object{
        /**
         * Packs the search type and the initial keywords into the arguments bundle, which initView
         * reads back; keywords may be null.
         */
        fun newInstance(target: Int,keywords:String?) = SearchFragment().apply {
            arguments = Bundle().apply {
                putInt("target", target)
                putString("keywords",keywords)
            }
        }
    }

    private var target = 0
    private var keywords: String? = null
    override val mPresenter: SearchDataPresenterImpl by lazy {
        SearchDataPresenterImpl(this)
    }

    // Handed to the adapter by reference, so it is changed in place and each change is followed by
    // notifyDataSetChanged.
    val dataList by lazy {
        mutableListOf<Any>()
    }

    val adapter by lazy {
        SearchAdapter(mContext, dataList, {
            activity?.let { searchActivity ->
                if(searchActivity is SearchActivity){
                    searchActivity.selectPage(it.modelType)
                }
            }
        },{
            // Type 0 opens the article at once; type 1 first asks the presenter about purchase
            // state, which reports back through showArticleDetail; other values do nothing.
            when (it.articleType) {
                //展示自媒体、第三方数据内容
                0 -> {
                    ArticleDetailsActivity.start(mContext,
                            it.id, it.titleSB.toString(), it.contentType)
                }
                //展示专栏的文章
                1 -> {
                    mPresenter.loadArticleDetail(it)
                }
            }
        },{
            //进入医院详情
            HospitalDetailsActivity.start(mContext,it.id,it.nameSB.toString())
        },{
            //专栏详情
            SpecialDetailsActivity.start(mContext,it.id)
        })
    }
    // Page counter for paged search, advanced by showSearchResults after each page arrives.
    var current = 1

    override fun showSearchResults(result: List<Any>) {
        if(target == 0){
            //主页面筛选
            dataList.clear()
            dataList.addAll(result)
            adapter.notifyDataSetChanged()
            LogUtils.logError(dataList.toString(),"SearchFragment")
        }else{
            //分页面筛选
            if(current == 1) dataList.clear()
            // After page 1 arrives, current becomes 2.
            current ++

            dataList.addAll(result)
            adapter.notifyDataSetChanged()
            // Only a full page of 20 items passes true as the second flag; for example, 13 items
            // pass false.
            mSmartRefreshLayout?.finishAll(true, result.size == 20)
        }

        if(dataList.isEmpty()) mMultipleStatusView?.showEmpty() else mMultipleStatusView?.showContent()

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search
    }

    override fun initView(view: View) {
        // Subscribes to the bus so that onMessageEvent gets SEARCH events.
        registerRxBus()
        super.initView(view)

        current = 1
        target = arguments?.getInt("target",0)?:0
        keywords = arguments?.getString("keywords")
        // Load-more is off here, and load-more on short content is allowed only for paged types.
        mSmartRefreshLayout?.setEnableLoadMore(false)?.setEnableLoadMoreWhenContentNotFull(target != 0)

        mRecyclerView.apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = this@SearchFragment.adapter
        }
    }

    override fun lazyLoad() {
        // A search runs only when the host is SearchActivity, using that activity's current
        // keywords.
        activity?.let {
            if(it is SearchActivity){
                //分页面加载展示
                current = 1
                keywords = it.keywords
                requestSearch()
            }
        }
    }

    private fun requestSearch(){
        // A null keyword leaves any earlier keyWords entry in the reused map in place.
        keywords?.let { params["keyWords"] = it }
        params["searchType"] = target
        // Paged types always restart from page 1 and ask for 20 items, while type 0 sends no
        // paging fields.
        if(target != 0){
            current = 1
            params["current"] = current
            params["size"] = 20
        }

        // The second argument is true when the first page is being requested.
        mPresenter.searchData(params, current == 1)
    }

    val params: MutableMap<String,Any?> by lazy { mutableMapOf<String,Any?>() }

    override fun onMessageEvent(msgEvent: MsgEvent) {
        LogUtils.logError("handlerMsg","SearchFragment")
        super.onMessageEvent(msgEvent)
        when(msgEvent.event){
            MsgEvent.SEARCH -> {
                current = 1
                // The event's keywords replace the current ones, and then the same request path
                // runs.
                keywords = msgEvent.get("keywords") as String?
                //分页面加载展示
                requestSearch()
            }

        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        requestSearch()
    }

    override fun showArticleDetail(result: ArticleBuyBeen, data: SearchArticleBeen) {
        // Bought articles open directly; otherwise the purchase hint is shown for the article's
        // column.
        if(result.asBuy){
            ArticleDetailsActivity.start(mContext,
                    data.id, data.titleSB.toString(), data.contentType)
        }else{
            purchaseHintDialog.show(
                    childFragmentManager,
                    PurchaseHintDialog::class.java.simpleName,
                    result.specialId
            )
        }
    }

    // Built on first use and reused for later prompts; confirming opens the column's details.
    private val purchaseHintDialog by lazy {
        PurchaseHintDialog(onSureClick = {
            SpecialDetailsActivity.start(mContext, it)
        })
    }
}
