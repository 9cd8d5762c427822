/*
 * Shows the ready-tools list. lazyLoad asks the presenter to load, and the presenter calls back
 * showReadyTools, which refills dataList and notifies the adapter built over that same list.
 * initView sizes a status-bar placeholder, wires the back button to the activity and attaches the
 * adapter. Tapping an item opens that tool by its id through ToolsHelper.
 */
package com.obrivex.gravida.ui.tool.ready

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.obrivex.gravida.R
import com.obrivex.gravida.app.ToolsHelper
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.ui.tool.NewToolsAdapter
import com.obrivex.gravida.ui.tool.entity.ToolsIm
import kotlinx.android.synthetic.main.frgment_tools.*

class ReadyToolsFragment:BaseMVPFragment<ReadyToolsPresenterImpl>(),ReadyToolsContract.View{
    companion object {
        fun newInstance(): Fragment {
            return ReadyToolsFragment()
        }
    }

    override fun getLayoutId(): Int
        = R.layout.frgment_tools
    override val mPresenter by lazy{ReadyToolsPresenterImpl(this)}
    override fun getPresenter(): ReadyToolsPresenterImpl =mPresenter
    // Clearing first makes a reload from lazyLoad replace the list instead of appending to it.
    override fun showReadyTools(result: List<ToolsIm>) {
        dataList.clear()
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
    }
    // The adapter holds this same instance, so changes made in showReadyTools reach it without
    // passing it a new list.
    private val dataList: MutableList<ToolsIm> by lazy { ArrayList<ToolsIm>() }
    private val adapter: NewToolsAdapter by lazy {
        NewToolsAdapter(mContext,dataList){
            //点击
            ToolsHelper.openTool(mContext,it.id)
        }
    }

    override fun lazyLoad() {
        mPresenter.loadTools()
    }

    override fun initView(view: View) {
        super.initView(view)
        val context = mContext
        //状态栏占位
        val view1: View = statusView

        var params:ViewGroup.LayoutParams? = view1.layoutParams
        // The height is set only when the placeholder has margin layout params; otherwise the
        // params are reassigned unchanged.
        if(params is ViewGroup.MarginLayoutParams){
            val resourceId: Int =
                    context.resources.getIdentifier("status_bar_height", "dimen", "android")

            if(resourceId > 0){
                params.height =
                        context.resources.getDimensionPixelSize(resourceId)
            }else{
                // getIdentifier returns 0 when the system dimen is absent, so 24dp is converted
                // with the system display metrics instead, e.g. 48 px at density 2.
                params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f,
                        Resources.getSystem().displayMetrics).toInt()
            }
        }

        view1.layoutParams = params
        ivBack.setOnClickListener {
            requireActivity().onBackPressed()
        }

        //fill data
        mRecyclerView.adapter = adapter

    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
