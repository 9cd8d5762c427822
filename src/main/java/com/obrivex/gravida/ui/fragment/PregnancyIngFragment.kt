/*
 * Binds fragment_pregnancy_ing to a presenter created lazily with this fragment as its view.
 * lazyLoad is empty, so this fragment loads no data itself.
 */
package com.obrivex.gravida.ui.fragment

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.mvp.contract.PregnancyIngContract
import com.obrivex.gravida.mvp.presenter.PregnancyIngPresenterImpl

class PregnancyIngFragment : BaseMVPFragment<PregnancyIngPresenterImpl>(), PregnancyIngContract.View {

    override val mPresenter by lazy { PregnancyIngPresenterImpl(this) }
    override fun getLayoutId(): Int {
        return R.layout.fragment_pregnancy_ing
    }

    override fun getPresenter(): PregnancyIngPresenterImpl {
        return mPresenter
    }


    companion object {
        fun newInstance(): PregnancyIngFragment =
            PregnancyIngFragment()
    }

    /**
     * Left empty, so the base class's lazy-load hook fetches nothing for this screen.
     */
    override fun lazyLoad() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
