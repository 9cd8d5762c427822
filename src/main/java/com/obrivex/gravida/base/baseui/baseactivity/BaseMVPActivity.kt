/*
 * Base for MVP screens. It holds the presenter, links the optional refreshLayout and
 * multipleStatusView views in initView, and implements the view contract with a delayed loading
 * dialog and error routing. showLoadingDialog and onRefreshComplete share pictureDialog, and the
 * handler delays the show. onDestroy dismisses the dialog, calls the presenter's init and clears
 * pending handler callbacks. Most contract and refresh callbacks are empty here so subclasses can
 * override them.
 */
package com.obrivex.gravida.base.baseui.baseactivity

import android.os.Bundle
import android.os.Handler
import com.classic.common.MultipleStatusView
import com.luck.picture.lib.dialog.PictureDialog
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

abstract class BaseMVPActivity<P : BaseContract.BasePresenter> : BaseInitActivity(), BaseContract.BaseView, OnLoadMoreListener, OnRefreshListener {

    val handler by lazy { Handler() }
    //带列表的刷新控件
    var mSmartRefreshLayout: SmartRefreshLayout? = null
    private var mMultipleStatusView: MultipleStatusView? = null
    private var pictureDialog: PictureDialog? = null

    /**
     * MVP的presenter
     */
    abstract val mPresenter: P

    open fun getPresenter(): P = mPresenter

    override fun showLoadingDialog() {
        // Dismisses and drops any earlier dialog, so only one is pending at a time.
        onRefreshComplete()
        pictureDialog = PictureDialog(this)
        // The lambda reads pictureDialog when it runs. If onRefreshComplete clears the field
        // within 500 ms, the dialog never appears. For example, a request that finishes after 300
        // ms shows nothing.
        handler.postDelayed({ if (!this@BaseMVPActivity.isFinishing) pictureDialog?.show() }, 500)
    }

    fun getMultipleStatusView() = mMultipleStatusView
    val smartRefreshLayout get() = mSmartRefreshLayout

    override fun onRefreshComplete() {
        try {
            if (pictureDialog != null && pictureDialog!!.isShowing) {
                pictureDialog!!.dismiss()
            }
            pictureDialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun getDialog(): PictureDialog? = pictureDialog

    override fun initView(savedInstanceState: Bundle?) {
        // Either view may be missing from a layout. The field then stays null and listener setup
        // is skipped. Subclasses that override initView must call super to get these fields.
        mSmartRefreshLayout = findViewById(R.id.refreshLayout)
        mMultipleStatusView = findViewById(R.id.multipleStatusView)
        mSmartRefreshLayout?.setOnLoadMoreListener(this)
        mSmartRefreshLayout?.setOnRefreshListener(this)
    }

    override fun showUploadProgress() {
        showLoadingDialog()
    }

    /**
     * This no-argument overload is separate from the OnRefreshListener callback below.
     */
    override fun onRefresh() {
    }

    override fun addDisposable(d: Disposable) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showError(msgcode: String?, msg: String?) {
        // 这些错误码弹出登录提示
        if (msgcode == "0x003" || msgcode == "0x110" || msgcode == "0x120") {
            LoginHintHelper.getInstance().show(supportFragmentManager, LoginHintDialog::class.java.simpleName)
        } else {
            ToastUtils.createInstance().show(msg)
        }
    }

    override fun showUploadResult(datas: List<UpLoadFielBeen>, flag: Int) {

    }

    override fun onDestroy() {
        onRefreshComplete()
        super.onDestroy()
        getPresenter().init()
        // Removes the delayed show posted by showLoadingDialog so it cannot run after destruction.
        handler.removeCallbacksAndMessages(null)
    }


}
