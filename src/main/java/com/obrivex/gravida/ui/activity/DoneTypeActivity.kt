/*
 * Shows a paged list of items for the catalog entry passed in the "data" extra, fetching pages of
 * 20 through the presenter. initView reads that extra and requests the first page. Pull-to-refresh
 * restarts at page 1, and load-more asks for whatever page the counter holds. showDoneTypes
 * appends each result, advances the counter and switches between empty and content views.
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
import com.obrivex.gravida.entity.response.DoneBigBeen
import com.obrivex.gravida.entity.response.EatTypeBeen
import com.obrivex.gravida.mvp.contract.DoneTypeContract
import com.obrivex.gravida.mvp.presenter.DoneTypePresenterImpl
import com.obrivex.gravida.widget.SuperDividerItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_done_type.*

class DoneTypeActivity : BaseMVPActivity<DoneTypePresenterImpl>(), DoneTypeContract.View {
	// Assigned in initView from the intent extra; reading it before then throws.
	private lateinit var data: DoneBigBeen

	private val dataList: MutableList<EatTypeBeen> by lazy {
		mutableListOf<EatTypeBeen>()
	}

	override fun getLayoutId(): Int = R.layout.activity_done_type
	override fun onRefresh(refreshLayout: RefreshLayout) {
		super.onRefresh(refreshLayout)
		// Restarting at page 1 makes showDoneTypes clear the old items before adding new ones.
		current = 1
		params["current"] = current
		mPresenter.loadDoneTypes(params)
	}

	override val mPresenter: DoneTypePresenterImpl by lazy { DoneTypePresenterImpl(this) }

	override fun showDoneTypes(result: List<EatTypeBeen>) {
		if (current == 1) {
			dataList.clear()
		}
		// Advanced after every delivered page, so after the first page current is 2 and the next
		// load-more requests page 2.
		current += 1
		dataList.addAll(result)
		adapter.notifyDataSetChanged()
		if (dataList.isEmpty()) {
			multipleStatusView?.showEmpty()
		} else {
			multipleStatusView?.showContent()
		}
		// A full page of 20 items means more may follow
		smartRefreshLayout?.finishAll(true, result.size == 20)
	}

	override fun onLoadMore(refreshLayout: RefreshLayout) {
		super.onLoadMore(refreshLayout)
		// No reset here: current already names the next page to fetch.
		params["current"] = current
		mPresenter.loadDoneTypes(params)
	}

	companion object {
		/**
		 * The "data" key must match the one initView reads.
		 */
		fun start(context: Context, data: DoneBigBeen) {
			context.startActivity(Intent(context.applicationContext, DoneTypeActivity::class.java).apply {
				putExtra("data", data)
			})
		}
	}

	var current = 1
	// The initializer reads data.id, so the first access, in initView, must come after data is
	// assigned.
	private val params by lazy {
		mutableMapOf<String, Any>(
				"size" to 20,
				"catalogId" to data.id
		)
	}
	override fun initView(savedInstanceState: Bundle?) {
		super.initView(savedInstanceState)
		data = intent.getParcelableExtra("data")
		tvTitle.text = data.name
		ivRight.setOnClickListener {
			FoodsSearchActivity.start(this, 9998, data.id)
		}
		mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
		mRecyclerView.addItemDecoration(SuperDividerItemDecoration.Builder(this).setIncludeLast(true).setDividerSize(1).setLeftPadding(16).setDividerColor(ContextCompat.getColor(this, R.color.color_line)).build())
		mRecyclerView.adapter = adapter
		params["current"] = current
		mPresenter.loadDoneTypes(params)
	}

	private val adapter: EatTypeAdapter by lazy {
		EatTypeAdapter(this, dataList, 9998) { data, _ ->
			FoodsDetailsActivity.start(this, data, 9998)
		}
	}
}
