/*
 * Shows the pregnancy tools list. On lazyLoad the presenter loads the rows and hands them back
 * through showPregnancyTools, which swaps them into the list the adapter reads and refreshes the
 * view. Clicks on a tool either open it through ToolsHelper or take the special path chosen by id.
 */
package com.obrivex.gravida.ui.tool.pregnancy

import android.view.View
import androidx.fragment.app.Fragment
import com.obrivex.gravida.R
import com.obrivex.gravida.app.ToolsHelper
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.entity.response.MsgEvent
import com.obrivex.gravida.net.RxBus
import com.obrivex.gravida.ui.tool.NewToolsAdapter
import com.obrivex.gravida.ui.tool.entity.ToolsIm
import kotlinx.android.synthetic.main.frgment_pregnancy_tools.*

class PregnancyToolsFragment : BaseMVPFragment<PregnancyToolsPresenterImpl>(), PregnancyToolsContract.View {


    // Built on first access, with this fragment passed in as the presenter's view.
    override val mPresenter: PregnancyToolsPresenterImpl by lazy { PregnancyToolsPresenterImpl(this) }

    override fun getLayoutId(): Int
        = R.layout.frgment_pregnancy_tools

    // Clearing before adding means a repeated load replaces the rows instead of appending a second
    // copy. The adapter holds this same list object, so a notify is enough to redraw.
    override fun showPregnancyTools(list: List<ToolsIm>) {
        dataList.clear()
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun lazyLoad() {
        mPresenter.loadTools()
    }

    override fun initView(view: View) {
        super.initView(view)
        ivBack.setOnClickListener {
            requireActivity().onBackPressed()
        }
        // Reading adapter here builds it lazily, and that calls requireContext, so this must run
        // only while the fragment is attached.
        mRecyclerView.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    // This exact instance is passed to the adapter, so it must be changed in place and not
    // reassigned.
    private val dataList: MutableList<ToolsIm> by lazy { ArrayList<ToolsIm>() }

    private val adapter by lazy {
        NewToolsAdapter(requireContext(), dataList) {
            // tool "4" is not opened here: send an event on the bus and close the activity
            if (it.id == "4") {
                RxBus.getInstance().post(MsgEvent(16752919))
                requireActivity().finish()
            } else {
                ToolsHelper.openTool(requireContext(), it.id)
            }
        }
    }

    companion object {
        fun newInstance(): Fragment {
            return PregnancyToolsFragment()
        }
    }

}
