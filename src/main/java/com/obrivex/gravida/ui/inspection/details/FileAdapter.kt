/*
 * Shows an inspection's files as thumbnails in a single layout; tapping any thumbnail passes every
 * file path in the list, in order, to onItemClick.
 */
package com.obrivex.gravida.ui.inspection.details

import android.content.Context
import android.widget.ImageView

import com.obrivex.gravida.extends_.loadGlide

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.InspectionFileBeen

class FileAdapter(
	context: Context,
	dataList: List<InspectionFileBeen>,
	private val onItemClick: (List<String>) -> Unit
) : CommonAdapter<InspectionFileBeen>(context, dataList) {

	override fun getItemViewType(position: Int): Int = R.layout.item_inspection_details_file

	override fun convert(holder: ViewHolder, position: Int) {
		val been = dataList[position]
		holder.getView<ImageView>(R.id.item_image).loadGlide(been.multiplePath)
		// Only the path list is passed, so the receiver does not learn which item was tapped.
		holder.itemView.setOnClickListener { onItemClick(dataList.map { it.multiplePath }) }
	}

}
