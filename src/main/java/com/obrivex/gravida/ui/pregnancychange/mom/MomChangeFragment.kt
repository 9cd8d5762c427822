/*
 * Shows the daily hint items for one pregnancy week in a list and marks today's item when that
 * week is the stored current week. The fragment asks its presenter to load a week. The presenter's
 * success callback calls vHintData, which refills the shared list, sorts it by day, refreshes the
 * adapter and scrolls to the selected item. The adapter and the fragment hold the same list
 * object, so the list is changed in place and never replaced.
 */
package com.obrivex.gravida.ui.pregnancychange.mom

import android.os.Bundle
import android.view.View
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.entity.response.PregnancyHintBeen
import com.obrivex.gravida.ui.pregnancychange.SevenDayAdapter
import com.obrivex.gravida.utils.SharedPrefUtil
import kotlinx.android.synthetic.main.fragment_mom_change.*

class MomChangeFragment : BaseMVPFragment<MomChangePresenterImpl>(), MomChangeContract.View {

    companion object {
        /**
         * The week is stored under "selectWeek", the same key that selectWeek reads back.
         */
        fun newInstance(week: Int): MomChangeFragment {
            val fragment = MomChangeFragment()
            val args = Bundle()
            args.putInt("selectWeek", week)
            fragment.arguments = args
            return fragment
        }
    }

    // Reads the argument once on first use and falls back to 0 when the fragment has no arguments.
    private val selectWeek: Int by lazy {
        arguments?.getInt("selectWeek")
            ?: 0
    }

    private val dataList by lazy { mutableListOf<PregnancyHintBeen.ActorInfo>() }

    // The adapter wraps dataList itself, so vHintData edits this list directly instead of giving
    // the adapter a new one.
    private val adapter: SevenDayAdapter by lazy {
        SevenDayAdapter(
            requireContext(),
            dataList
        )
    }

    override val mPresenter: MomChangePresenterImpl by lazy { MomChangePresenterImpl(this) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mom_change
    }

    // The first load uses the week from the arguments.
    override fun lazyLoad() {
        mPresenter.loadHintData(selectWeek)
    }

    //切换到指定周并重新加载数据
    fun switchWeek(week: Int) {
        // selectWeek keeps its first value; only this request uses the new week.
        mPresenter.loadHintData(week)
    }

    override fun initView(view: View) {
        super.initView(view)
        mRecyclerView.adapter = adapter
    }

    override fun vHintData(result: PregnancyHintBeen) {
        //判断当前显示的是否为本周, 设置选中项
        if (result.week == SharedPrefUtil.open("GRAVIDA_PREGNANCY").getInt("pregnancy_week")) {
            result.actorInfos.filter {
                it.day == SharedPrefUtil.open("GRAVIDA_PREGNANCY")
                    .getInt("pregnancy_day")
            }.forEach {
                it.isSelect = true
            }
        }
        // The list is cleared and refilled in place because the adapter reads this same list.
        dataList.clear()
        dataList.addAll(result.actorInfos)

        //按天数排序
        if (dataList.size > 1) {
            // For example, days 3, 1, 2 are shown as 1, 2, 3.
            dataList.sortBy { it.day }
        }

        adapter.notifyDataSetChanged()
        //滑动到选中项
        val selectPosition = dataList.indexOfFirst {
            it.isSelect
        }
        mRecyclerView.scrollToPosition(if(selectPosition<0)0 else selectPosition)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
