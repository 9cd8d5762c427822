/*
 * Shows a paged list of food entries for one catalog passed in through the launching intent.
 * Tapping a row opens its detail screen, and the right header icon opens a search screen. initView
 * reads the catalog, sets up the list and requests page 1. Refresh and load-more both send
 * requests through the shared params map, and showEatTypes handles each page that comes back.
 * initView must run before params is first read, because params captures data.id when it is
 * created.
 */
package com.obrivex.gravida.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.obrivex.gravida.extends_.finishAll
import androidx.recyclerview.widget.LinearLayoutManager
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.EatTypeAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.EatBigBeen
import com.obrivex.gravida.entity.response.EatTypeBeen
import com.obrivex.gravida.mvp.contract.EatTypeContract
import com.obrivex.gravida.mvp.presenter.EatTypePresenterImpl
import com.obrivex.gravida.widget.SuperDividerItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_eat_type.*

class EatTypeActivity : BaseMVPActivity<EatTypePresenterImpl>(), EatTypeContract.View {

    // Set from the "data" extra in initView, which throws if the extra is absent.
    private lateinit var data: EatBigBeen

    // Next page number to request; it is advanced after each page arrives, so once page 1 loads,
    // load-more asks for page 2.
    private var current = 1

    companion object {
        fun start(context: Context, data: EatBigBeen) {
            val intent = Intent(context.applicationContext, EatTypeActivity::class.java)
            intent.putExtra("data", data)
            context.startActivity(intent)
        }
    }

    override val mPresenter: EatTypePresenterImpl by lazy { EatTypePresenterImpl(this) }

    // Page 1 replaces the rows and later pages are appended. Example: a refresh sets current to 1,
    // the old rows are cleared, the new rows are added and current becomes 2.
    override fun showEatTypes(result: MutableList<EatTypeBeen>) {
        if (current == 1) {
            dataList.clear()
        }
        current++
        dataList.addAll(result)
        adapter.notifyDataSetChanged()

        // a full page of 20 items means more may follow
        smartRefreshLayout?.finishAll(true, result.size == 20)

        // Checks the whole accumulated list, so an empty later page still shows the earlier
        // content.
        if (dataList.isEmpty()) {
            multipleStatusView?.showEmpty()
        } else {
            multipleStatusView?.showContent()
        }
    }

    private val dataList by lazy { mutableListOf<EatTypeBeen>() }

    private val adapter by lazy {
        EatTypeAdapter(this, dataList, 9999) { value, postion ->
            FoodsDetailsActivity.start(this, value)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)

        // Resetting to 1 makes showEatTypes clear the old rows when the response arrives.
        current = 1
        params["current"] = current
        mPresenter.loadEatTypes(params)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)

        // Sends the page number already advanced by the last showEatTypes call.
        params["current"] = current
        mPresenter.loadEatTypes(params)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        this.data = intent?.getParcelableExtra<EatBigBeen>("data") ?: throw Exception("参数错误")

        tvTitle.text = data.name

        ivRight.setOnClickListener { FoodsSearchActivity.start(this, 9999, data.id) }

        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.addItemDecoration(
            SuperDividerItemDecoration.Builder(this)
                .setIncludeLast(true)
                .setDividerSize(1)
                .setLeftPadding(16)
                .setDividerColor(ContextCompat.getColor(this, R.color.color_line))
                .build()
        )
        mRecyclerView.adapter = adapter

        params["current"] = current
        mPresenter.loadEatTypes(params)
    }

    // Built lazily on first access in initView, after data is assigned; the size of 20 matches the
    // full-page check in showEatTypes.
    private val params by lazy {
        mutableMapOf<String, Any>().apply {
            this["size"] = 20
            this["catalogId"] = data.id
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_eat_type
}
