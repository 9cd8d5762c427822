/*
 * Building it attaches a DiaryAdapter to the activity's mRecyclerView, and the adapter's callback
 * opens the details for the given diary's id.
 */
package com.obrivex.gravida.ui.diary.event

import com.obrivex.gravida.entity.response.DiaryBeen
import com.obrivex.gravida.ui.diary.details.DiaryDetailsActivity
import com.obrivex.gravida.ui.diary.list.DiaryAdapter
import kotlinx.android.synthetic.main.activity_big_event_list.*

/**
 * 说明: 列表控制器
 */
class ListController(private val mActivity: BigEventListActivity) {

	private var adapter = DiaryAdapter(mActivity, ArrayList<DiaryBeen>(), 9998) {
		DiaryDetailsActivity.start(mActivity, it.id)
	}

	// This reads a synthetic view, so the activity's layout must already be set when the
	// controller is built.
	init {
		// 加载列表
		mActivity.mRecyclerView.adapter = adapter
	}
}
