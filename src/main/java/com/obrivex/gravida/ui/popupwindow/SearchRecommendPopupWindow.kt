/*
 * Shows SearchRecommendBeen2 suggestions in a popup list and keeps its adapter in a field, so a
 * keyword and a data refresh can be pushed in after the popup exists. toggleDropDown,
 * updateKeyword and refresh all go through that field. Calling them before initBase has assigned
 * it throws UninitializedPropertyAccessException. A tapped row yields a String, which is passed to
 * onItemClick before the popup dismisses itself.
 */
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

    // Set by initBase, which the base class runs while it is constructed; an initializer here
    // would run afterwards and drop it.
    private lateinit var adapter: SearchRecommendBeen2Adapter

    /**
     * Shows the popup centered below [parent], or hides it if already showing,
     * then updates the keyword shown by the list.
     */
    fun toggleDropDown(parent: View, headStr: String) {
        // toggle runs first and the keyword is set afterwards, so the keyword changes both when
        // the popup opens and when it closes.
        toggle(parent)
        adapter.keyword = headStr
    }

    // Sets the keyword without changing whether the popup is showing, for updates while it stays
    // open.
    fun updateKeyword(str:String){
        adapter.keyword = str
    }

    // Rebinds every row, for use after the underlying suggestion list has changed.
    fun refresh(){
        adapter.notifyDataSetChanged()
    }

    // The adapter is created and stored in the field before it is attached, so the public methods
    // above can reach the same instance.
    override fun initBase(contentView: View, results: MutableList<SearchRecommendBeen2>) {
        // The click lambda receives a String from the adapter, forwards it and then closes the
        // popup.
        adapter = SearchRecommendBeen2Adapter(mContext, results){
            onItemClick(it)
            dismiss()
        }
        contentView.mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        contentView.mRecyclerView.addItemDecoration(
            SuperDividerItemDecoration.Builder(mContext)
                .setDividerSize(1).setDividerColor(ContextCompat.getColor(mContext, R.color.color_line))
                .build()
        )
        contentView.mRecyclerView.adapter=adapter
    }

    override fun getLayout(): Int {
        return R.layout.popup_list
    }

    // Returns false, the opposite of KnowledgePopupWindow.
    override fun canTouchOutside(): Boolean {
        return false
    }

    override fun getPopupWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getPopupHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }
}
