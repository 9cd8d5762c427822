/*
 * MVP base fragment that looks up optional refresh and status views after BaseFragment inflates
 * the layout, and registers itself as the refresh layout's load-more and refresh listener. Most
 * view callbacks are empty defaults for subclasses to override, and showUploadProgress falls
 * through to showLoadingDialog. showError sends three codes to the login hint dialog and toasts
 * everything else. The presenter's init() is called each time the view is destroyed.
 */
package com.obrivex.gravida.base.baseui.basefragment

import android.view.View
import com.classic.common.MultipleStatusView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.basemvp.BaseContract
import com.obrivex.gravida.entity.response.UpLoadFielBeen
import com.obrivex.gravida.helper.LoginHintHelper
import com.obrivex.gravida.ui.dialog.LoginHintDialog
import com.obrivex.gravida.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.disposables.Disposable

abstract class BaseMVPFragment<P : BaseContract.BasePresenter> : BaseFragment(), BaseContract.BaseView,
    OnLoadMoreListener, OnRefreshListener {

    //带列表的刷新控件
    var mSmartRefreshLayout: SmartRefreshLayout? = null
    var mMultipleStatusView: MultipleStatusView? = null

    /**
     * MVP的presenter
     */
    abstract val mPresenter: P

    /**
     * onDestroyView goes through this method rather than mPresenter, so an override here also
     * chooses which presenter gets init().
     */
    open fun getPresenter(): P = mPresenter

    override fun initView(view: View) {
        // Both views are optional, as in BaseMVPActivity.
        mSmartRefreshLayout = view.findViewById(R.id.refreshLayout)
        mMultipleStatusView = view.findViewById(R.id.multipleStatusView)
        // When the layout has no refreshLayout, the reference is null and no listeners are set.
        mSmartRefreshLayout?.setOnLoadMoreListener(this)
        mSmartRefreshLayout?.setOnRefreshListener(this)
    }

    override fun showLoadingDialog() {
    }

    override fun showUploadProgress() {
        showLoadingDialog()
    }

    override fun onRefresh() {
    }

    override fun onRefreshComplete() {
    }

    override fun addDisposable(disposable: Disposable) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(errorMsg: String?, errorCode: String?) {
        // The first argument carries the code, as BasePresenterImpl passes it.
        if (errorMsg == "0x003" || errorMsg == "0x110" || errorMsg == "0x120") {
            // Any of these three codes shows the login hint through the shared helper; every other
            // code toasts the second argument.
            LoginHintHelper.getInstance().show(childFragmentManager, LoginHintDialog::class.java.simpleName)
        } else {
            ToastUtils.createInstance().show(errorCode)
        }
    }

    override fun showUploadResult(resultBeanList: List<UpLoadFielBeen>, businessType: Int) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This runs on each view destruction, not only when the fragment itself is destroyed.
        getPresenter().init()
    }
}
