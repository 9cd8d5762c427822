/*
 * Runs a search screen. Each edit in the search field asks the presenter for keyword suggestions,
 * which appear in a drop-down popup. Two wrapping tag lists show past searches and recommended
 * keywords. Choosing a tag or a popup entry calls performSearch, which requests the first page of
 * hospitals and records the keyword. Results come back through the View callbacks, and further
 * pages load on load-more. The handlers share keywords, pageNum and suppressPopup: pageNum goes
 * back to 1 on each new search and rises after each result page.
 */
package com.obrivex.gravida.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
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
import com.obrivex.gravida.adapter.HospitalAdapter
import com.obrivex.gravida.adapter.LabelAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.request.RQAddNewKeywordsBeen
import com.obrivex.gravida.entity.response.HistoryBeen
import com.obrivex.gravida.entity.response.SearchRecommendBeen
import com.obrivex.gravida.entity.response.SearchRecommendBeen2
import com.obrivex.gravida.entity.search.SearchHospitalBeen
import com.obrivex.gravida.mvp.contract.DossierSearchContract
import com.obrivex.gravida.mvp.presenter.DossierSearchPresenterImpl
import com.obrivex.gravida.ui.popupwindow.SearchRecommendPopupWindow
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_dossier_search.*

class DossierSearchActivity : BaseMVPActivity<DossierSearchPresenterImpl>(), DossierSearchContract.View {
    // Set true once a keyword has been chosen, so suggestion results that arrive afterwards do not
    // open the popup again. It is cleared only when the user taps a field that holds text.
    private var suppressPopup: Boolean = false

    override fun getLayoutId() = R.layout.activity_dossier_search

    override val mPresenter by lazy {
        DossierSearchPresenterImpl(this)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, DossierSearchActivity::class.java))
        }
    }

    //历史搜索
    private val historyDataList = ArrayList<HistoryBeen>()
    private val historyAdapter by lazy {
        LabelAdapter(this, historyDataList) { data, position ->
            if (data.content != keywords) {
                keywords = data.content
                edtSearch.setText(keywords)
                edtSearch.setSelection(keywords.length)
                suppressPopup = true
                performSearch()
            }
        }
    }

    //关键词推荐
    private val searchRecommendDataList = ArrayList<SearchRecommendBeen>()
    private val searchRecommendAdapter by lazy {
        LabelAdapter(this, searchRecommendDataList) { data, position ->
            if (data.content != keywords) {
                keywords = data.content
                edtSearch.setText(keywords)
                edtSearch.setSelection(keywords.length)
                suppressPopup = true
                performSearch()
            }
        }
    }
    private var keywords = ""
    private val cliDataList = ArrayList<SearchRecommendBeen2>()

    private val searchPopupWindow by lazy {
        SearchRecommendPopupWindow(this, cliDataList) {keyword ->
            keywords = keyword
            // The field is rewritten only when its text differs, which avoids an extra text-change
            // callback and a cursor jump.
            if (edtSearch.text.toString() != keywords) {
                edtSearch.setText(keywords)
                edtSearch.setSelection(keywords.length)
            }
            suppressPopup = true
            performSearch()
        }.also { it.maskView = shadowV }
    }

    // searchType and size never change. keyWords and current are filled in on each load-more, and
    // the size of 20 is the same number showSearchHospitals checks to decide whether the page was
    // full.
    private val params by lazy { mutableMapOf<String, Any>("searchType" to 3, "size" to 20) }

    //查询列表（医院）
    private val hospitalDataList = ArrayList<SearchHospitalBeen>()
    private val hospitalAdapter by lazy { HospitalAdapter(this, hospitalDataList) }

    private var pageNum = 1
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Starting at page 1 makes the first result set replace the list instead of being appended
        // to it.
        pageNum = 1
        //点击返回
        tvRight.clickWithTrigger { onBackPressed() }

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

        // Every edit requests suggestions. The exception is clearing the text while the popup is
        // open, which dismisses the popup and hides the keyboard instead.
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val keyword = s.toString()
                if (searchPopupWindow.isShowing && TextUtils.isEmpty(keyword)) {
                    searchPopupWindow.dismiss()
                    closeKeyBord(edtSearch)
                    return
                }
                getPresenter().searchRecommend(keyword)
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Tapping a field that already holds text reopens suggestions. Clearing suppressPopup
        // first lets the result show the popup again.
        edtSearch.setOnClickListener {
            val key = edtSearch.text.toString()
            if (!TextUtils.isEmpty(key) && !searchPopupWindow.isShowing) {
                suppressPopup = false
                getPresenter().searchRecommend(key)
            }
        }
        shadowV.setOnClickListener {
            searchPopupWindow.dismiss()
            closeKeyBord(edtSearch)
            shadowV.visibility = View.GONE
        }
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = hospitalAdapter
        // Pull-to-refresh is turned off, so paging happens only through load-more.
        smartRefreshLayout?.setEnableRefresh(false)
        getPresenter().loadSearchHistory()
    }

    // pageNum has already been advanced by the previous showSearchHospitals. After page 1 arrives
    // it is 2, so this call requests current = 2.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        params["keyWords"] = keywords
        params["current"] = pageNum
        getPresenter().searchHospitals(params)
    }

    override fun getPresenter() = mPresenter

    override fun showSearchSuggestions(list: MutableList<SearchRecommendBeen>) {
        searchRecommendDataList.clear()
        searchRecommendDataList.addAll(list)
        searchRecommendAdapter.notifyDataSetChanged()
    }
    override fun showSearchHistory(list: MutableList<HistoryBeen>) {
        historyDataList.clear()
        historyDataList.addAll(list)
        historyAdapter.notifyDataSetChanged()
    }

    // Showing results hides the history panel. The first page replaces the list and later pages
    // are appended.
    override fun showSearchHospitals(list: MutableList<SearchHospitalBeen>) {
        includeHospital.visibility = View.VISIBLE
        linearHistory.visibility = View.GONE
        if (pageNum == 1) {
            hospitalDataList.clear()
        }
        pageNum++
        hospitalDataList.addAll(list)
        hospitalAdapter.notifyDataSetChanged()
        // The second argument is true only when the page held exactly 20 items, the size requested
        // in params. A page of 7 items passes false.
        smartRefreshLayout?.finishAll(true, list.size == 20)
        if (hospitalDataList.isEmpty()){
            getMultipleStatusView()?.showEmpty()
        }else{
            getMultipleStatusView()?.showContent()
        }
    }

    // If the popup is already open, it is updated in place. Otherwise it opens under
    // linearToolbar, but only for a non-empty keyword and only while suppressPopup is false.
    override fun showSearchRecommendations(list: List<SearchRecommendBeen2>, keyword: String) {
        cliDataList.clear()
        cliDataList.addAll(list)
        if (searchPopupWindow.isShowing) {
            searchPopupWindow.updateKeyword(keyword)
            searchPopupWindow.refresh()
        } else if (!TextUtils.isEmpty(keyword) && !suppressPopup) {
            searchPopupWindow.toggleDropDown(linearToolbar, keyword)
        }
    }

    // Resetting pageNum to 1 makes the coming result replace the list. The keyword is also sent to
    // addKeyword, and the mask and keyboard are hidden while loading shows.
    private fun performSearch() {
        pageNum = 1
        getPresenter().searchHospitalsByParams(RQAddNewKeywordsBeen(keywords))
        getPresenter().addKeyword(keywords)
        shadowV.visibility = View.GONE
        closeKeyBord(edtSearch)
        showLoading()
    }
}
