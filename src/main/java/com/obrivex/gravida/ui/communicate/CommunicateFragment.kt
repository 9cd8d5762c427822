/*
 * Hosts the communicate screen as an MVP fragment: it gives the base fragment its layout and a
 * presenter built on first use, and adds no behaviour of its own.
 */
package com.obrivex.gravida.ui.communicate

import android.view.View
import androidx.fragment.app.Fragment

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment

/**
 * 沟通
 */
class CommunicateFragment : BaseMVPFragment<CommunicatePresenterImpl>(), CommunicateContract.View {
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_communicate
    /**
     * Built on first read and bound to this fragment as its view.
     */
    override val mPresenter by lazy { CommunicatePresenterImpl(this) }
    override fun getPresenter() = mPresenter
    override fun initView(view: View) {
        super.initView(view)
    }

    companion object {
        fun newInstance(): Fragment = CommunicateFragment()
    }
}
