/*
 * A knowledge article search screen. On start it asks the presenter for saved history and hot
 * words, which are shown as wrapped label chips. Typing calls fetchRecommend, and the result fills
 * cliDataList, which the dropdown popup shares. Tapping a chip or a suggestion sets keywords and
 * calls performSearch, which starts again at page one and saves the history. Results come back
 * through showKnowledgeSearchResults, which adds each page and moves current forward, and
 * onLoadMore reuses paramsMap for the next page. skipRecommend keeps text that the code itself
 * writes into the field from opening the popup.
 */
package com.obrivex.gravida.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.obrivex.gravida.extends_.clickWithTrigger
import com.obrivex.gravida.extends_.finishAll
import androidx.recyclerview.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.KnowledgeMultipleAdapter
import com.obrivex.gravida.adapter.LabelAdapter
import com.obrivex.gravida.app.GravidaApp
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.db.SearchHistoryDBManager
import com.obrivex.gravida.entity.response.HistoryBeen
import com.obrivex.gravida.entity.response.SearchRecommendBeen
import com.obrivex.gravida.entity.response.SearchRecommendBeen2
import com.obrivex.gravida.entity.search.SearchArticleBeen
import com.obrivex.gravida.mvp.contract.KnowledgeSearchContract
import com.obrivex.gravida.mvp.presenter.KnowledgeSearchPresenterImpl
import com.obrivex.gravida.ui.popupwindow.SearchRecommendPopupWindow
import com.obrivex.gravida.widget.SuperDividerItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_knowledge_search.*

/**
 * 知识搜索
 */
class KnowledgeSearchActivity : BaseMVPActivity<KnowledgeSearchPresenterImpl>(), KnowledgeSearchContract.View {

    // Set to true whenever a chip or suggestion writes into edtSearch, so the recommendation
    // result for that text does not open the dropdown. It goes back to false only when the user
    // taps a field that holds text while the popup is closed.
    private var skipRecommend = false

    override val mPresenter: KnowledgeSearchPresenterImpl by lazy { KnowledgeSearchPresenterImpl(this) }
    private val historyDataList = mutableListOf<HistoryBeen>()
    private val historyAdapter by lazy {
        LabelAdapter(this, historyDataList) { it, _ ->
            showLoading()
            closeKeyBord(edtSearch)
            keywords = it.content
            edtSearch.setText(keywords)
            edtSearch.setSelection(edtSearch.text.length)
            // Set before searching so that the recommendations fetched because of the setText
            // above refresh an open popup but do not open a closed one.
            skipRecommend = true
            performSearch()
        }
    }
    private var keywords = ""
    private val searchRecommendDataList = mutableListOf<SearchRecommendBeen>()
    private val searchRecommendAdapter by lazy {
        val list: MutableList<SearchRecommendBeen> = searchRecommendDataList
        LabelAdapter(this,list) { it, _ ->
            if (it.content != keywords){
                keywords = it.content
                edtSearch.setText(keywords)
                edtSearch.setSelection(keywords.length)
                skipRecommend = true
                performSearch()
            }
        }
    }

    // Keeps current, searchType and keyWords between performSearch and onLoadMore, so loading more
    // repeats the last query and changes only the page.
    private val paramsMap by lazy { mutableMapOf<String, Any>() }
    // The page to request next. At 1 the next result replaces the list, and each page that arrives
    // adds one, so it is 2 after page one loads.
    private var current = 1
    private val dataList = mutableListOf<SearchArticleBeen>()
    private val adapter by lazy {
        KnowledgeMultipleAdapter(this, dataList) { it, _ ->
            ArticleDetailsActivity.start(this, it.id, it.title, it.contentType)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_knowledge_search

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        tvRight.clickWithTrigger { _: View -> onBackPressed() }
        // Pull-to-refresh is off, so the list only grows through load-more.
        mSmartRefreshLayout?.setEnableRefresh(false)

        // The chips are laid out left to right and wrap onto new rows when a row is full.
        rcvHistory.layoutManager = FlexboxLayoutManager(this).apply {
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
        }
        rcvHistory.adapter = historyAdapter
        rcvRecommend.layoutManager = FlexboxLayoutManager(this).apply {
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
        }
        rcvRecommend.adapter = searchRecommendAdapter

        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.addItemDecoration(
            SuperDividerItemDecoration.Builder(this)
                .setDividerColor(ContextCompat.getColor(this, R.color.color_line))
                .setDividerSize(1)
                .setIncludeLast(true)
                .build()
        )
        mRecyclerView.adapter = adapter

        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val value = s.toString()
                // Clearing the text while the popup is showing closes the popup and the keyboard.
                // Any other change, including clearing it while the popup is hidden, requests
                // recommendations for the value, which may be empty.
                if (searPopupWindow.isShowing && TextUtils.isEmpty(value)){
                    searPopupWindow.dismiss()
                    closeKeyBord(edtSearch)
                }else{
                    mPresenter.fetchRecommend(value)
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        edtSearch.setOnClickListener {
            val value = edtSearch.text.toString()
            // Tapping a field that holds text, with the popup closed, clears skipRecommend so the
            // returned suggestions can open the dropdown again.
            if (!TextUtils.isEmpty(value) && !searPopupWindow.isShowing){
                skipRecommend = false
                mPresenter.fetchRecommend(value)
            }
        }
        // shadowV is the popup's mask (set at 184), and tapping it closes the popup and hides the
        // mask.
        shadowV.setOnClickListener {
            searPopupWindow.dismiss()
            closeKeyBord(edtSearch)
            shadowV.visibility = View.GONE
        }
        mPresenter.loadHistory()
        mPresenter.loadRecommend()
    }

    private fun performSearch() {
        // Empty keywords do nothing. For "abc" the map becomes current=1, searchType=2,
        // keyWords="abc" before the search is sent.
        if (!TextUtils.isEmpty(keywords)) {
            current = 1
            paramsMap["current"] = current
            paramsMap["searchType"] = 2
            paramsMap["keyWords"] = keywords
            mPresenter.saveHistory(keywords)
            mPresenter.searchArticles(paramsMap)
            shadowV.visibility = View.GONE
            closeKeyBord(edtSearch)
            showLoading()
        }
    }


    /** 加载下一页 */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // current already names the next page, because showKnowledgeSearchResults raises it after
        // each page.
        paramsMap["current"] = current
        mPresenter.searchArticles(paramsMap)
    }

    override fun showSearchHistory(list: List<HistoryBeen>) {
        historyDataList.clear()
        historyDataList.addAll(list)
        historyAdapter.notifyDataSetChanged()
    }

    override fun showHotSearchWords(list: List<SearchRecommendBeen>) {
        searchRecommendDataList.clear()
        searchRecommendDataList.addAll(list)
        searchRecommendAdapter.notifyDataSetChanged()
    }

    private val cliDataList = mutableListOf<SearchRecommendBeen2>()
    // Built lazily on first use. The suggestion list it gets is the same cliDataList object that
    // showSearchRecommendations refills, so refresh() shows the new items.
    private val searPopupWindow by lazy {
        SearchRecommendPopupWindow(this, cliDataList) {
            keywords = it
            // setText is skipped when the field already shows the keyword, which avoids another
            // TextWatcher recommendation fetch.
            if (edtSearch.text.toString() != keywords){
                edtSearch.setText(keywords)
                edtSearch.setSelection(keywords.length)
            }
            skipRecommend = true
            performSearch()
        }.apply {
            maskView = shadowV
        }
    }

    override fun showSearchRecommendations(list: List<SearchRecommendBeen2>, keyword: String) {
        cliDataList.clear()
        cliDataList.addAll(list)

        // An open popup is updated in place. A closed one opens only for a non-empty keyword while
        // skipRecommend is false.
        if (searPopupWindow.isShowing){
            searPopupWindow.updateKeyword(keyword)
            searPopupWindow.refresh()
        }else if (!TextUtils.isEmpty(keyword) && !skipRecommend){
            searPopupWindow.toggleDropDown(linearToolbar, keyword)
        }
    }

    override fun showKnowledgeSearchResults(list: List<SearchArticleBeen>) {
        linearOne.visibility = View.GONE
        mSmartRefreshLayout?.visibility = View.VISIBLE
        // On page one the old results are dropped. An empty first page shows the empty state and
        // returns before current is raised, so current stays at 1.
        if (current == 1) {
            dataList.clear()
            if (list.isEmpty()) {
                multipleStatusView?.showEmpty()
                mSmartRefreshLayout?.finishAll(true, false)
                return
            }
        }
        current++
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        multipleStatusView?.showContent()
        // The second argument is whether the page held exactly 20 items: 20 gives true and 13
        // gives false.
        mSmartRefreshLayout?.finishAll(true, list.size == 20)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the search history database manager, which is obtained with the application
        // context, when the screen is destroyed.
        SearchHistoryDBManager.getInstance(GravidaApp.getAppContext()).release()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, KnowledgeSearchActivity::class.java))
        }
    }
}
