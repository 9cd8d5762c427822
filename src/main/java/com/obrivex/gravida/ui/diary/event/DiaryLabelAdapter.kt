/*
 * Adapter for the labels on the big event screen, where every position uses the
 * item_diary_big_label layout.
 */
package com.obrivex.gravida.ui.diary.event

import android.content.Context
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder

class DiaryLabelAdapter(context: Context, list: List<Any>) : CommonAdapter<Any>(context, list) {

	/**
	 * Reports three more positions than the base adapter counts.
	 */
	override fun getItemCount(): Int {
		return super.getItemCount() + 3
	}

	override fun getItemViewType(position: Int): Int {
		return R.layout.item_diary_big_label
	}

	override fun bindItem(holder: ViewHolder, position: Int) {
	}
}
