/*
 * Hosts two tabbed pages, the basics fragment and the special fragment, in a ViewPager whose tabs
 * come from a sliding tab layout. The pager and tabs are wired in lazyLoad rather than initView.
 */
package com.obrivex.gravida.ui.fragment

import androidx.fragment.app.Fragment
import android.view.View
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.PageAdapter
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.mvp.contract.ReadyPregnancyContract
import com.obrivex.gravida.mvp.presenter.ReadyPregnancyPresenterImpl
import kotlinx.android.synthetic.main.fragment_ready_pregnancy.*

/**
 * 孕前
 */
class ReadyPregnancyFragment : BaseMVPFragment<ReadyPregnancyPresenterImpl>(), ReadyPregnancyContract.View {

    companion object {
        fun newInstance() = ReadyPregnancyFragment()
    }

    override val mPresenter: ReadyPregnancyPresenterImpl by lazy { ReadyPregnancyPresenterImpl(this) }

    // Titles map to pages by index, so this order must match the fragment list passed to
    // PageAdapter.
    private val tabTitles = arrayOf("基础知识", "专题知识")

    override fun initView(view: View) {
        super.initView(view)
    }

    override fun lazyLoad() {

        // The adapter must be set before setViewPager binds the tabs. childFragmentManager keeps
        // the page fragments owned by this fragment.
        mViewPager.adapter = PageAdapter(childFragmentManager, listOf<Fragment>(ReadyPregnancyBasicsFragment.newInstance(), ReadyPregnancySpecialFragment.newInstance()))
        mSlidingTabLayout.setViewPager(mViewPager, tabTitles)

    }

    override fun getLayoutId(): Int = R.layout.fragment_ready_pregnancy

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
