/*
 * Binds fragment_pregnant_home_page to a presenter built lazily with this fragment as its view.
 * lazyLoad is empty and onDestroyView only delegates, so no data is loaded here.
 */
package com.obrivex.gravida.ui.fragment

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.mvp.contract.PregnantHomePageContract
import com.obrivex.gravida.mvp.presenter.PregnantHomePagePresenterImpl

class PregnantHomePageFragment : BaseMVPFragment<PregnantHomePagePresenterImpl>(), PregnantHomePageContract.View {

    override val mPresenter by lazy { PregnantHomePagePresenterImpl(this) }
    override fun getLayoutId(): Int {
        return R.layout.fragment_pregnant_home_page
    }

    override fun getPresenter(): PregnantHomePagePresenterImpl {
        return mPresenter
    }


    companion object {
        fun newInstance(): PregnantHomePageFragment =
            PregnantHomePageFragment()
    }

    /**
     * Empty, so the base lazy-load hook triggers no request.
     */
    override fun lazyLoad() {
    }

    override fun onDestroyView() {
        // The qualifier picks BaseMVPFragment's implementation.
        super<BaseMVPFragment>.onDestroyView()
    }

}
