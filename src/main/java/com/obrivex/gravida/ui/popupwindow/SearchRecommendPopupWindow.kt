package com.obrivex.gravida.ui.popupwindow

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.SearchRecommendBeen2Adapter
import com.obrivex.gravida.base.baseui.basepopupwindow.BaseRecyclePopupWindow
import com.obrivex.gravida.entity.response.SearchRecommendBeen2
import com.obrivex.gravida.widget.SuperDividerItemDecoration
import kotlinx.android.synthetic.main.popup_list.view.*

class SearchRecommendPopupWindow(
    context: Context, dataList: MutableList<SearchRecommendBeen2>,
    private val onItemClick: (String) -> Unit
) :
    BaseRecyclePopupWindow<SearchRecommendBeen2>(context, dataList) {

    // Stays null until initBase runs. Until then, updateKeyword, refresh and the keyword step in
    // toggleDropDown do nothing.
    private var adapter: SearchRecommendBeen2Adapter? = null

    /**
     * Shows the popup centered below [parent], or hides it if already showing,
     * then updates the keyword shown by the list.
     */
    fun toggleDropDown(parent: View, headStr: String) {
        if (!isShowing) {
            // The x offset centres the popup under parent. For example, a 600px parent and a 400px
            // popup give (600 - 400) / 2 = 100.
            showAsDropDown(parent, (parent.width - width) / 2, 0)
            if (isBackgroundDimEnabled) {
                turnDark()
            }
        } else {
            dismiss()
        }
        // Runs on both branches, so the keyword is also updated when this call hides the popup.
        adapter?.setKeyword(headStr)
    }

    fun updateKeyword(str:String){
        adapter?.setKeyword(str)
    }

    fun refresh(){
        adapter?.notifyDataSetChanged()
    }

    override fun initBase(contentView: View, results: MutableList<SearchRecommendBeen2>) {
        adapter = SearchRecommendBeen2Adapter(context, results){
            onItemClick(it)
            // Closes only after the callback has received the chosen string.
            dismiss()
        }
        contentView.mRecyclerView.layoutManager = LinearLayoutManager(context)
        contentView.mRecyclerView.addItemDecoration(
            SuperDividerItemDecoration.Builder(context)
                .setDividerSize(1).setDividerColor(ContextCompat.getColor(context, R.color.color_line))
                .build()
        )
        contentView.mRecyclerView.adapter=adapter
    }

    override fun getLayout(): Int {
        return R.layout.popup_list
    }

    override fun canTouchOutside(): Boolean {
        // Outside taps do not close this popup. It closes only through toggleDropDown, an item
        // click or dismiss().
        return false
    }

    override fun getPopupWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getPopupHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }
}
