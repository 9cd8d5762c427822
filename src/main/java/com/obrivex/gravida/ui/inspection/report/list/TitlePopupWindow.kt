/*
 * Builds a full-width popup whose height fits its content, listing report titles in a vertical
 * RecyclerView with a divider of size 1 between rows. initBase gives the RecyclerView a layout
 * manager, the divider and a ReportTitleAdapter over the passed list. When a row is tapped, that
 * adapter marks the row and passes the item on. This class then forwards the item to the caller's
 * callback and closes the popup, so one tap both picks a title and dismisses the list.
 */
package com.obrivex.gravida.ui.inspection.report.list

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basepopupwindow.BaseRecyclePopupWindow
import com.obrivex.gravida.entity.response.ReportTitleBeen
import com.obrivex.gravida.widget.SuperDividerItemDecoration

class TitlePopupWindow(
    context: Context,
    dataList: MutableList<ReportTitleBeen>,
    private val onItemClick: (item: ReportTitleBeen) -> Unit
) : BaseRecyclePopupWindow<ReportTitleBeen>(context, dataList) {

    override fun getLayout(): Int {
        return R.layout.popup_list
    }

    override fun getPopupWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getPopupHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun canTouchOutside(): Boolean {
        return true
    }

    /**
     * The same RecyclerView is looked up three times here; each lookup finds the view with id
     * mRecyclerView inside the popup's content view.
     */
    override fun initBase(contentView: View, results: MutableList<ReportTitleBeen>) {
        contentView.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(mContext)
        contentView.findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(
            SuperDividerItemDecoration.Builder(mContext).setDividerSize(1)
                .setDividerColor(ContextCompat.getColor(mContext, R.color.color_line)).build()
        )
        contentView.findViewById<RecyclerView>(R.id.mRecyclerView).adapter =
            ReportTitleAdapter(mContext, results) {
                // The caller's callback runs before dismiss(), so it receives the item while the
                // popup is still showing.
                onItemClick(it)
                dismiss()
            }
    }

}
