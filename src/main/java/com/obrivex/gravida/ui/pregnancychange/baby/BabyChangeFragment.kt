/*
 * Shows one week's hint entries in a RecyclerView and marks today's entry when that week is the
 * current pregnancy week. The week comes from the fragment arguments and is passed to the
 * presenter on lazyLoad. The presenter then calls back into vHintData, which refills dataList in
 * place, notifies the adapter and scrolls to the marked row.
 */
package com.obrivex.gravida.ui.pregnancychange.baby

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.entity.response.PregnancyHintBeen
import com.obrivex.gravida.ui.pregnancychange.SevenDayAdapter
import com.obrivex.gravida.utils.SharedPrefUtil

import kotlinx.android.synthetic.main.fragment_baby_change.*

@Suppress("DEPRECATED_IDENTITY_EQUALS")
class BabyChangeFragment : BaseMVPFragment<BabyChangePresenterImpl>(), BabyChangeContract.View {
    override val mPresenter by lazy { BabyChangePresenterImpl(this) }
    companion object {
        fun newInstance(selectWeek: Int) = BabyChangeFragment().apply {
            arguments = Bundle().apply { putInt("selectWeek", selectWeek) }
        }
    }

    override fun getLayoutId() = R.layout.fragment_baby_change

    // Read once from the arguments that newInstance writes; falls back to 0 when the fragment has
    // no arguments.
    private val selectWeek by lazy { arguments?.getInt("selectWeek") ?: 0 }

    @SuppressLint("SetTextI18n")
    override fun lazyLoad() {
        mPresenter.loadHintData(selectWeek)
    }

    private val dataList by lazy { mutableListOf<PregnancyHintBeen.ActorInfo>() }
    private val adapter by lazy { SevenDayAdapter(mContext, dataList) }
    override fun initView(view: View) {
        super.initView(view)
        mRecyclerView.adapter = adapter
    }

    @SuppressLint("SetTextI18n")
    override fun vHintData(result: PregnancyHintBeen) {
        // Mark the current day when the shown week is the current pregnancy week
        if (result.week == SharedPrefUtil.open("GRAVIDA_PREGNANCY").getInt("pregnancy_week")) {
            result.actorInfos.filter {
                it.day == SharedPrefUtil.open("GRAVIDA_PREGNANCY").getInt("pregnancy_day")
            }.forEach { it.isSelect = true }
        }
        // The list is cleared and refilled rather than replaced, then sorted by day so rows appear
        // in day order. The size check only skips lists that cannot be out of order.
        dataList.clear()
        dataList.addAll(result.actorInfos)
        if (dataList.size > 1) {
            dataList.sortBy { it.day }
        }
        adapter.notifyDataSetChanged()
        // indexOfFirst gives -1 when no item is selected, for example when the shown week is not
        // the stored pregnancy week, so the scroll falls back to the first row.
        var selectIndex = dataList.indexOfFirst { it.isSelect }
        if (selectIndex < 0) selectIndex = 0
        mRecyclerView.scrollToPosition(selectIndex)
    }

    // Loads another week into the same list. selectWeek does not change, so a later lazyLoad
    // requests the original week again.
    fun refreshWeek(week: Int) {
        mPresenter.loadHintData(week)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
