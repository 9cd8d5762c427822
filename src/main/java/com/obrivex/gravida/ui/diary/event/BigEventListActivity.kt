/*
 * Screen for the big event list. It sets up a wrapping row of labels and passes the event list to
 * a ListController. The labels start from an empty list. The controller is not kept in a field,
 * because building it attaches its own adapter to mRecyclerView.
 */
package com.obrivex.gravida.ui.diary.event

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import kotlinx.android.synthetic.main.activity_big_event_list.*

/**
 * 说明: 更多大事件
 */
class BigEventListActivity : BaseMVPActivity<BigEventListPresenterImpl>(), BigEventListContract.View {

	override fun getLayoutId(): Int = R.layout.activity_big_event_list

	override val mPresenter by lazy { BigEventListPresenterImpl(this) }

	override fun initView(savedInstanceState: Bundle?) {
		super.initView(savedInstanceState)
		// 加载标签
		val list = ArrayList<Any>()
		val adapter = DiaryLabelAdapter(
			this,
			list
		)
		// 标签排序
		val layoutManager = FlexboxLayoutManager(this)
		// Rows wrap onto new lines and pack from the start, so labels flow left to right.
		layoutManager.run {
			flexWrap = FlexWrap.WRAP
			flexDirection = FlexDirection.ROW
			justifyContent = JustifyContent.FLEX_START
		}
		rcvLabel.run {
			this.layoutManager = layoutManager
			this.adapter = adapter
		}
		// 加载事件列表
		ListController(this)
	}

	companion object {

		/**
		 * 启动页面
		 */
		fun start(context: Context) {
			// The Intent carries no extras, so the page needs nothing from its caller.
			context.startActivity(Intent(context.applicationContext, BigEventListActivity::class.java))
		}
	}
}
