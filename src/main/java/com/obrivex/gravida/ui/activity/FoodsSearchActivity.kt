/*
 * Searches a catalogue by name and shows the results as a paged list. Tag and an optional id come
 * from the launching intent. The IME search action resets paging and fills the shared params map
 * with page, size 20 and name, then calls the presenter. Each page comes back through
 * showFoodSearchResults, which replaces or appends rows and advances current. onLoadMore resends
 * the same params with that advanced page, so a search must run before paging.
 */
package com.obrivex.gravida.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.obrivex.gravida.extends_.finishAll
import androidx.recyclerview.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.EatTypeAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.EatTypeBeen
import com.obrivex.gravida.mvp.contract.FoodsSearchContract
import com.obrivex.gravida.mvp.presenter.FoodsSearchPresenterImpl
import com.obrivex.gravida.utils.ToastUtils
import com.obrivex.gravida.widget.SuperDividerItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_foods_search.*

// 饮食活动
class FoodsSearchActivity : BaseMVPActivity<FoodsSearchPresenterImpl>(), FoodsSearchContract.View {

    companion object {
        //tag的类型，9999 就餐类型
        fun start(context: Context, tag: Int, id: String?) {
            with(Intent(context.applicationContext, FoodsSearchActivity::class.java)) {
                // initView reads these same keys back; a null id means no catalogId is sent with
                // searches.
                putExtra("id", id)
                putExtra("tag", tag)
                context.startActivity(this)
            }
        }
    }

    override val mPresenter: FoodsSearchPresenterImpl by lazy {
        FoodsSearchPresenterImpl(this)
    }

    private var current = 1

    // Shared across searches: catalogId stays for the activity's life, and name and size stay so
    // onLoadMore can ask for the next page.
    private val params by lazy { mutableMapOf<String, Any>() }

    private var keywords: String? = null

    private var tag: Int = 9999

    private val dataList by lazy { mutableListOf<EatTypeBeen>() }

    // The lazy adapter captures tag when first touched, in initView after tag is read from the
    // intent, so it sees the launched tag rather than the default.
    private val adapter: EatTypeAdapter by lazy {
        EatTypeAdapter(this, dataList, tag) { data, _ ->
            FoodsDetailsActivity.start(this@FoodsSearchActivity, data, tag)

        }
    }

    override fun getLayoutId(): Int = R.layout.activity_foods_search

    override fun showFoodSearchResults(list: MutableList<EatTypeBeen>) {
        // Page 1 means a fresh search, so old rows are dropped. For example, a search returns 20
        // rows and current goes from 1 to 2; load more sends 2 and gets 5 rows, which are
        // appended, and current becomes 3.
        if (current == 1) {
            dataList.clear()
        }
        // After each result, current points at the next page, which onLoadMore sends.
        current++

        dataList.addAll(list)
        adapter.notifyDataSetChanged()

        smartRefreshLayout?.let {
            // The second argument is true only when a full page of 20, the size requested, came
            // back, which suggests more pages exist.
            it.finishAll(true, list.size == 20)
        }
        if (dataList.isEmpty()) {
            //显示无数据
            getMultipleStatusView()?.showEmpty()
        } else {
            getMultipleStatusView()?.showContent()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        params["current"] = current
        mPresenter.searchFoods(params, tag)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super<BaseMVPActivity>.initView(savedInstanceState)

        // Tag selects the hint and is passed to the presenter, the adapter and the details screen.
        tag = intent.getIntExtra("tag", 9999)
        intent.getStringExtra("id")?.let {
            params["catalogId"] = it
        }

        //刷新
        current = 1
        // Only load-more paging is used here; pull-to-refresh is disabled.
        smartRefreshLayout?.setEnableRefresh(false)

        mRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        mRecyclerView.addItemDecoration(
            SuperDividerItemDecoration.Builder(this).setIncludeLast(true)
                .setDividerSize(1).setLeftPadding(16)
                .setDividerColor(ContextCompat.getColor(this, R.color.color_line))
                .build()
        )
        mRecyclerView.adapter = adapter

        edtSearch.hint =
            if (tag == 9999) "请输入食物名称查找" else "请输入行为/事项名称查找"

        edtSearch.isFocusable = true
        edtSearch.isFocusableInTouchMode = true
        edtSearch.requestFocus()
        edtSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                // 获得输入框的字符串
                keywords = edtSearch.text.toString()
                // Only empty text is rejected. Whitespace still goes through as a name. Returning
                // false leaves the action unconsumed.
                if (TextUtils.isEmpty(keywords)) {
                    ToastUtils.createInstance().show("请输入内容！")
                    return@setOnEditorActionListener false
                }

                // The reset makes showFoodSearchResults clear the previous results instead of
                // appending to them.
                current = 1
                params["current"] = current
                params["size"] = 20
                params["name"] = keywords!!
                mPresenter.searchFoods(params, tag)
                closeKeyBord(edtSearch)
                return@setOnEditorActionListener true
            }
            false
        }

        tvRight.setOnClickListener {
            onBackPressed()
        }
    }
}
