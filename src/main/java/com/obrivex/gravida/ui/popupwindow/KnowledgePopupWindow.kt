/*
 * Displays a list of KnowledgeLocalBeen items in a popup window built on BaseRecyclePopupWindow,
 * using the popup_list layout. initBase fills that layout's RecyclerView with a vertical list, a
 * divider of size 1 in color_line and a KnowledgeLocalAdapter. The remaining overrides set the
 * layout, the size and whether outside touches are allowed. A tapped row's item and position are
 * handed to onItemClick before the popup dismisses itself.
 */
package com.obrivex.gravida.ui.popupwindow

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.KnowledgeLocalAdapter
import com.obrivex.gravida.base.baseui.basepopupwindow.BaseRecyclePopupWindow
import com.obrivex.gravida.entity.response.KnowledgeLocalBeen
import com.obrivex.gravida.widget.SuperDividerItemDecoration
import kotlinx.android.synthetic.main.popup_list.view.*

class KnowledgePopupWindow(
    context: Context, dataList: MutableList<KnowledgeLocalBeen>,
    private val onItemClick: (KnowledgeLocalBeen, Int) -> Unit
) :
    BaseRecyclePopupWindow<KnowledgeLocalBeen>(context, dataList) {


    // Sets up mRecyclerView from the inflated content view in order: layout manager, divider
    // decoration, then the adapter over results.
    override fun initBase(contentView: View, results: MutableList<KnowledgeLocalBeen>) {
        contentView.mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        contentView.mRecyclerView.addItemDecoration(
            SuperDividerItemDecoration.Builder(mContext)
                .setDividerSize(1).setDividerColor(ContextCompat.getColor(mContext, R.color.color_line))
                .build()
        )
        // Forward the clicked item to the caller and close the popup
        contentView.mRecyclerView.adapter = KnowledgeLocalAdapter(mContext, results) { data, position ->
            onItemClick(data, position)
            dismiss()
        }
    }

    override fun getLayout(): Int {
        return R.layout.popup_list
    }

    // Returns true here, whereas SearchRecommendPopupWindow returns false for the same setting.
    override fun canTouchOutside(): Boolean {
        return true
    }

    // Width wraps the list content, while getPopupHeight below asks for the parent's full height.
    override fun getPopupWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getPopupHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }
}
