/*
 * Runs the search screen: a text field, hot-word and history label lists, a suggestion popup, and
 * a pager of one SearchFragment per tab title. Typing asks the presenter for suggestions, which
 * come back through showSuggestions and open or refresh the popup. Choosing a popup item, a hot
 * word, a history label or the keyboard Search action sets keywords and the selecting flag, then
 * calls doSearch. doSearch hands the term to the presenter, swaps the history panel for the
 * results panel, and broadcasts it on RxBus. initView must run before the callbacks, since it
 * wires the views and starts the hot-word and history loads.
 */
package com.obrivex.gravida.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.Fragment
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.LabelAdapter
import com.obrivex.gravida.adapter.PageAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.request.RQAddNewKeywordsBeen
import com.obrivex.gravida.entity.response.HistoryBeen
import com.obrivex.gravida.entity.response.MsgEvent
import com.obrivex.gravida.entity.response.SearchRecommendBeen
import com.obrivex.gravida.entity.response.SearchRecommendBeen2
import com.obrivex.gravida.mvp.contract.SearchContract
import com.obrivex.gravida.mvp.presenter.SearchPresenterImpl
import com.obrivex.gravida.net.RxBus
import com.obrivex.gravida.ui.fragment.SearchFragment
import com.obrivex.gravida.ui.popupwindow.SearchRecommendPopupWindow
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseMVPActivity<SearchPresenterImpl>(), SearchContract.View {

    override val mPresenter: SearchPresenterImpl by lazy { SearchPresenterImpl(this) }
    private val tabTitles = arrayOf("全部", "专题", "知识", "医院")
    // The current search term, written by every selection path before doSearch reads it; it is
    // still empty when initView builds the fragments, so each SearchFragment is created with "".
    var keywords = ""
    // The popup is built over this same list instance, so showSuggestions replaces its contents in
    // place instead of assigning a new list.
    private val cliDataList by lazy { mutableListOf<SearchRecommendBeen2>() }
    /**搜索推荐关键字POP */
    private val searPopupWindow by lazy {
        // setText here fires afterTextChanged, which requests suggestions again; because selecting
        // is set to true just after, a response handled later finds the popup closed and selecting
        // true, so the popup is not reopened.
        SearchRecommendPopupWindow(this, cliDataList) { item ->
            keywords = item
            if (edtSearch.text.toString() != keywords) {
                edtSearch.setText(keywords)
                edtSearch.setSelection(keywords.length) //切换光标
            }
            selecting = true //用户选中关键字
            shadowV.visibility = View.GONE
            doSearch()
        }.also {
            // The popup is given the shadow view as its mask; tapping the shadow is handled in
            // initView.
            it.maskView = shadowV
        }
    }

    private val searchRecommendDataList by lazy { mutableListOf<SearchRecommendBeen>() }
    private val searchRecommendAdapter by lazy {
        // A tap acts only when the label differs from the current term, so tapping the term
        // already searched does nothing; with keywords "a", tapping "a" returns at once.
        LabelAdapter<SearchRecommendBeen>(this, searchRecommendDataList) { res, t ->
            if (res.content != keywords) {
                keywords = res.content
                edtSearch.setText(keywords)
                edtSearch.setSelection(keywords.length) //切换光标
                selecting = true //用户选中关键字
                shadowV.visibility = View.GONE
                doSearch()
            }
        }
    }

    private val historyDataList by lazy { mutableListOf<HistoryBeen>() }
    private val historyAdapter by lazy {
        // Behaves like the hot-word adapter, but over the search history returned by showHistory.
        LabelAdapter<HistoryBeen>(this, historyDataList) { res, t ->
            if (res.content != keywords) {
                keywords = res.content
                edtSearch.setText(keywords)
                edtSearch.setSelection(keywords.length) //切换光标
                selecting = true //用户选中关键字
                shadowV.visibility = View.GONE
                doSearch()
            }
        }
    }

    private val fragmentList by lazy { mutableListOf<Fragment>() }

    // 是否是用户主动选择搜索关键字
    private var selecting = false

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    // The adapter reads searchRecommendDataList directly, so the list is refilled in place and the
    // adapter is notified.
    override fun showRecommendations(list: List<SearchRecommendBeen>) {
        searchRecommendDataList.clear()
        searchRecommendDataList.addAll(list)
        searchRecommendAdapter.notifyDataSetChanged()
    }

    // Types 0 to 4 move the pager with a smooth scroll, 5 and 6 open other activities, and any
    // other value throws IndexOutOfBoundsException.
    fun selectPage(type: Int) {
        when (type) {
            0 -> mViewPager.setCurrentItem(0, true)
            1 -> mViewPager.setCurrentItem(1, true)
            2 -> mViewPager.setCurrentItem(2, true)
            3 -> mViewPager.setCurrentItem(3, true)
            4 -> mViewPager.setCurrentItem(4, true)
            5 -> CanEatActivity.start(this)
            6 -> CanDoneActivity.start(this)
            else -> throw IndexOutOfBoundsException()
        }
    }

    override fun showHistory(data: List<HistoryBeen>) {
        historyDataList.clear()
        historyDataList.addAll(data)
        historyAdapter.notifyDataSetChanged()
    }

    // Hides the history panel and shows the results panel, posts the search event, records the
    // term through addKeywords and closes the keyboard.
    private fun doSearch() {
        mPresenter.submitSearch(keywords)
        linearHistory.visibility = View.GONE  //隐藏搜索历史的View
        linearContent.visibility = View.VISIBLE
        // The runnable reads keywords when it runs, 100 ms later, so the event carries the term
        // current at that moment rather than at the call.
        Handler().postDelayed({
            val msgEvent = MsgEvent(MsgEvent.SEARCH)
            msgEvent.put("keywords", keywords)
            RxBus.getInstance().post(msgEvent)
        }, 100)
        mPresenter.addKeywords(RQAddNewKeywordsBeen(keywords))
        mPresenter.submitSearch(keywords)
        closeKeyBord(edtSearch) //关闭软键盘
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        for (i in tabTitles.indices) {
            fragmentList.add(SearchFragment.newInstance(i, keywords))
        }

        tvRight.setOnClickListener { this.onBackPressed() }
        mViewPager.adapter = PageAdapter(supportFragmentManager, fragmentList)
        // A limit equal to the tab count keeps all four pages created instead of dropping those
        // off screen.
        mViewPager.offscreenPageLimit = tabTitles.size
        mSlidingTabLayout.setViewPager(mViewPager, tabTitles)

        // Tapping the mask closes the popup and the keyboard and hides the mask itself.
        shadowV.setOnClickListener {
            searPopupWindow!!.dismiss()
            closeKeyBord(edtSearch) //关闭软键盘
            shadowV.visibility = View.GONE
        }

        // A wrapping row layout lets labels of different widths flow left to right onto new lines.
        rcvRecommend.layoutManager = FlexboxLayoutManager(this).apply {
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
        }
        rcvRecommend.adapter = searchRecommendAdapter
        //搜索历史标签
        rcvHistory.layoutManager = FlexboxLayoutManager(this).apply {
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
        }
        rcvHistory.adapter = historyAdapter

        // A tap on the field re-requests suggestions only when it holds text and the popup is
        // closed, and clears selecting so the result is allowed to open the popup.
        edtSearch.setOnClickListener {
            val input = edtSearch.text.toString()
            if (!TextUtils.isEmpty(input) && !searPopupWindow!!.isShowing) {
                selecting = false
                mPresenter.loadSuggestions(input)
            }
        }

        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The non-empty branch leaves selecting as it is, so after a selection further typing
            // refreshes only a popup that is already open.
            override fun afterTextChanged(editable: Editable?) {
                val input = editable.toString()
                // The popup closes and the history panel returns whenever the field is empty;
                // otherwise suggestions are reloaded.
                if (TextUtils.isEmpty(input)) {
                    if (searPopupWindow!!.isShowing) searPopupWindow!!.dismiss()
                    closeKeyBord(edtSearch)  //关闭软键盘
                    linearHistory.visibility = View.VISIBLE
                    linearContent.visibility = View.GONE
                } else {
                    mPresenter.loadSuggestions(input)
                }
            }
        })

        //软键盘中Search事件
        edtSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The term is taken straight from the field; returning true consumes only the
                // Search action and lets other actions through.
                keywords = edtSearch.text.toString()
                selecting = true
                shadowV.visibility = View.GONE
                doSearch()
                true
            } else {
                false
            }
        }

        // The results arrive through showRecommendations and showHistory.
        mPresenter.loadHotWords()
        mPresenter.loadHistory()
    }

    // An open popup is updated with the new input and refreshed. A closed one opens under
    // linearToolbar only if the input and field are non-empty and selecting is false; after
    // picking "a", a response for "a" is therefore not shown.
    override fun showSuggestions(list: List<SearchRecommendBeen2>, input: String) {
        cliDataList.clear()
        cliDataList.addAll(list)
        if (searPopupWindow.isShowing) {
            searPopupWindow.updateKeyword(input)
            searPopupWindow.refresh()
        } else {
            if (!TextUtils.isEmpty(input) && !selecting && !TextUtils.isEmpty(edtSearch.text.toString())) {
                searPopupWindow.toggleDropDown(linearToolbar, input)
            }
        }
    }

    companion object {

        /**
         * The Intent is built with the application context, but startActivity is called on the
         * context that was passed in.
         */
        fun start(context: Context) {
            val intent = Intent(context.applicationContext, SearchActivity::class.java)
            context.startActivity(intent)
        }
    }
}
