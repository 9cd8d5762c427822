/*
 * Hosts the senior package pregnancy screen: it inflates its layout and lazily creates its
 * presenter with itself as the view, while lazyLoad does nothing, so no data is requested on first
 * display.
 */
package com.obrivex.gravida.ui.fragment

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.mvp.contract.SeniorPackagePregnantContract
import com.obrivex.gravida.mvp.presenter.SeniorPackagePregnantPresenterImpl

class SeniorPackagePregnantFragment : BaseMVPFragment<SeniorPackagePregnantPresenterImpl>(), SeniorPackagePregnantContract.View{

    companion object {}

    override val mPresenter: SeniorPackagePregnantPresenterImpl by lazy {
        SeniorPackagePregnantPresenterImpl(this)
    }

    override fun getLayoutId(): Int { return R.layout.fragment_senior_package_pregnant }

    override fun lazyLoad() {

    }

}
