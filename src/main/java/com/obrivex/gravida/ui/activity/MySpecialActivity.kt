/*
 * Lists the user's subscribed topics from the presenter, opens a topic's details on tap, and
 * removes a topic after a confirmed unsubscribe. The adapter's second callback stores the row
 * index in position before showing hintDialog. When the dialog is confirmed, that stored index is
 * sent to the presenter with the submit call. The presenter reports back through
 * showSelectionResult, which drops that row on success.
 */
package com.obrivex.gravida.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.SeniorPackageAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.SeniorPackageBeen
import com.obrivex.gravida.mvp.contract.MySpecialContract
import com.obrivex.gravida.mvp.presenter.MySpecialPresenterImpl
import com.obrivex.gravida.ui.dialog.PurchaseHintDialog
import com.obrivex.gravida.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_my_pecial.*

class MySpecialActivity : BaseMVPActivity<MySpecialPresenterImpl>(), MySpecialContract.View {

    override fun getLayoutId() = R.layout.activity_my_pecial

    // The dialog's callback value is wrapped in a one-element list. It is submitted with position,
    // so position must already hold the tapped row when the dialog is confirmed.
    private val hintDialog by lazy {
        PurchaseHintDialog {
            mPresenter.submitParams(listOf(it), position)
        }
    }

    override val mPresenter: MySpecialPresenterImpl by lazy { MySpecialPresenterImpl(this) }

    private val dataList by lazy { ArrayList<SeniorPackageBeen>() }
    private val adapter by lazy {
        // The first lambda opens the detail screen for the tapped bean. The second records the row
        // index and asks for unsubscribe confirmation using the bean's id.
        SeniorPackageAdapter(this@MySpecialActivity, dataList, 9997, { bean, _ ->
            SpecialDetailsActivity.start(this@MySpecialActivity, bean.id)
        }, { bean, position ->
            this@MySpecialActivity.position = position
            hintDialog.show(supportFragmentManager,
                PurchaseHintDialog::class.java.simpleName, bean.id, "取消订阅该专题？", "确定")
        })
    }

    // Written by the adapter's unsubscribe callback and read by the dialog callback;
    // showSelectionResult uses its own parameter of the same name.
    var position = 0

    // Replaces the whole list rather than appending, then switches the status view so an empty
    // result shows the empty state.
    override fun showSeniorPackages(list: List<SeniorPackageBeen>) {
        dataList.clear()
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty()) {
            multipleStatusView?.showEmpty()
        } else {
            multipleStatusView?.showContent()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRecyclerView.layoutManager = LinearLayoutManager(this@MySpecialActivity, RecyclerView.VERTICAL, false)
        mRecyclerView.adapter = adapter
        // Loading starts only after the adapter is attached, so showSeniorPackages updates a
        // visible list.
        mPresenter.loadSeniorPackages()
    }

    override fun showSelectionResult(success: Boolean, position: Int) {
        if (success) {
            // Relies on position still indexing the same row that was confirmed; nothing here
            // reloads dataList between the dialog and this result.
            dataList.removeAt(position)
            adapter.notifyDataSetChanged()
            if (dataList.isEmpty()) {
                multipleStatusView?.showEmpty()
            } else {
                multipleStatusView?.showContent()
            }
        } else {
            // On failure the list stays untouched and only a toast appears.
            ToastUtils.createInstance().show("操作失败")
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, MySpecialActivity::class.java))
        }
    }
}
