/*
 * Shows a paged, searchable list of hospitals loaded through the presenter for the activation code
 * from the intent, and returns the chosen item to the caller with result code 9998. Every load
 * sends the shared search text and page counter. Search and refresh reset the counter to 1, while
 * load-more reuses it. showHospitals replaces the list for page 1, appends otherwise, and then
 * advances the counter.
 */
package com.obrivex.gravida.ui.activity

import android.content.Intent
import android.os.Bundle
import com.obrivex.gravida.extends_.finishAll
import android.view.inputmethod.EditorInfo
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.RegisterHospitalAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.RegisterHospitalBeen
import com.obrivex.gravida.mvp.contract.RegisterHospitalContract
import com.obrivex.gravida.mvp.presenter.RegisterHospitalPresenterImpl
import com.obrivex.gravida.utils.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_register_hospital.*

class RegisterHospitalActivity : BaseMVPActivity<RegisterHospitalPresenterImpl>(), RegisterHospitalContract.View {

  override val mPresenter: RegisterHospitalPresenterImpl by lazy { RegisterHospitalPresenterImpl(this) }
  private val activeCode by lazy { intent.getStringExtra("activeCode") }
  private var searchText: String? = null
  // Next page to request. It moves forward only after a page arrives, so load-more asks for the
  // page after the last one shown.
  private var current: Int = 1
  private val dataList by lazy { mutableListOf<RegisterHospitalBeen>() }
  private val adapter by lazy {
    // Tapping a row returns that item at once, without the confirm button.
    RegisterHospitalAdapter(this, dataList) {
      val intent = Intent()
      intent.putExtra("data", it)
      setResult(9998, intent)
      finish()
    }
  }

  override fun getLayoutId() = R.layout.activity_register_hospital

  override fun initView(savedInstanceState: Bundle?) {
    super.initView(savedInstanceState)

    mRecyclerView.adapter = adapter

    tvRight.setOnClickListener {
      // Only the first item flagged as selected is returned. With none flagged, a toast is shown
      // and the activity stays open.
      val selectBean = dataList.firstOrNull { it.isSelect }
      if (selectBean == null) {
        ToastUtils.createInstance().show("请选择您所在的医院！")
        return@setOnClickListener
      }
      val intent = Intent()
      intent.putExtra("data", selectBean)
      setResult(9998, intent)
      finish()
    }

    edtSearch.setOnEditorActionListener { _, actionId, _ ->
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        closeKeyBord(edtSearch)
        searchText = edtSearch.text.toString()
        current = 1
        mPresenter.loadRegisterHospitals(activeCode, searchText, current)
        return@setOnEditorActionListener true
      }
      false
    }

    mPresenter.loadRegisterHospitals(activeCode, searchText, current)
  }

  override fun showHospitals(result: List<RegisterHospitalBeen>) {
    // Checked before the increment: after page 1 arrives, current becomes 2, so the next load-more
    // requests page 2.
    if (current == 1) {
      dataList.clear()
    }
    current++
    dataList.addAll(result)

    adapter.notifyDataSetChanged()

    if (dataList.isEmpty()) {
      multipleStatusView?.showEmpty()
    } else {
      multipleStatusView?.showContent()
    }

    smartRefreshLayout?.let {
      // The second argument is true only when exactly 20 items arrived. For example, 13 results
      // passes false.
      it.finishAll(true, result.size == 20)
    }
  }

  override fun onLoadMore(refreshLayout: RefreshLayout) {
    super.onLoadMore(refreshLayout)
    mPresenter.loadRegisterHospitals(activeCode, searchText, current)
  }

  override fun onRefresh(refreshLayout: RefreshLayout) {
    super.onRefresh(refreshLayout)
    current = 1
    mPresenter.loadRegisterHospitals(activeCode, searchText, current)
  }
}
