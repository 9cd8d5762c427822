/*
 * Shows a paged list of hospitals that the user can narrow by province and city or by filter
 * elements. At start it asks the presenter for address options, filter options and the first page;
 * the presenter answers through showAddressList, showHospitalFilters and showHospitalList. The
 * shared rqParams holds the current query. Each new search resets current to 1 so that the next
 * result replaces the list, while load-more requests the next page and appends it.
 */
package com.obrivex.gravida.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.obrivex.gravida.extends_.clickWithTrigger
import com.obrivex.gravida.extends_.finishAll
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View

import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.HospitalAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.request.RQHospitalBeen
import com.obrivex.gravida.entity.response.AddressBeen
import com.obrivex.gravida.entity.response.HospitalFilterBeen
import com.obrivex.gravida.entity.search.SearchHospitalBeen
import com.obrivex.gravida.mvp.contract.DossierContract
import com.obrivex.gravida.mvp.presenter.DossierPresenterImpl
import com.obrivex.gravida.ui.dialog.AddressDialog
import com.obrivex.gravida.ui.dialog.ElementDialog
import com.obrivex.gravida.widget.SuperDividerItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_dossier.*

/**
 * @Description 医院列表
 */
@SuppressLint("SetTextI18n")
class DossierActivity : BaseMVPActivity<DossierPresenterImpl>(), DossierContract.View {

    // Built on first use with this activity as its view, so presenter callbacks land in the show
    // methods below.
    override val mPresenter: DossierPresenterImpl by lazy {
        DossierPresenterImpl(this)
    }

    //----------------------------------------------------------------------------

    private var current = 1

    // The adapter is given this same list, so clearing or adding items and then calling
    // notifyDataSetChanged redraws the rows.
    private val dataList: MutableList<SearchHospitalBeen> by lazy { mutableListOf<SearchHospitalBeen>() }

    private val adapter: HospitalAdapter by lazy {
        HospitalAdapter(this@DossierActivity, dataList)
    }

    private val addressDataList: MutableList<AddressBeen> by lazy { mutableListOf<AddressBeen>() }

    private val rqParams: RQHospitalBeen by lazy {
        RQHospitalBeen()
    }

    private val addressDialog: AddressDialog by lazy {
        // A choice of "全部" leaves that field null, so the query has no limit on it. The label
        // still shows both chosen names.
        AddressDialog { province, city ->
            current = 1
            rqParams.current = current
            rqParams.city = if (city == "全部") null else city
            rqParams.province = if (province == "全部") null else province
            tvFilterAddress.text = "$province $city"
            mPresenter.searchHospitals(rqParams.paramsMap)
        }
    }

    private val elementDialog: ElementDialog by lazy {
        // A new filter selection replaces rqParams.filter and restarts from page 1, so the old
        // rows are cleared when the result arrives.
        ElementDialog {
            current = 1
            rqParams.current = current
            rqParams.filter = it
            mPresenter.searchHospitals(rqParams.paramsMap)
        }
    }

    private val filterDataList: MutableList<HospitalFilterBeen> by lazy { mutableListOf<HospitalFilterBeen>() }
    //----------------------------------------------------------------------------

    override fun showHospitalFilters(result: MutableList<HospitalFilterBeen>) {
        filterDataList.clear()
        filterDataList.addAll(result)
    }

    override fun showHospitalList(results: MutableList<SearchHospitalBeen>) {
        // An empty first page shows the empty state and ends the refresh with no more pages to
        // load. An empty later page falls through, still advances current and ends load-more.
        if (current == 1) {
            dataList.clear()
            if (results.isEmpty()) {
                multipleStatusView?.showEmpty()
                smartRefreshLayout?.finishAll(true, false)
                return
            }
        }
        // Example: after page 1 arrives, current is 2, and the next onLoadMore sends current = 2.
        current++
        dataList.addAll(results)
        adapter.notifyDataSetChanged()
        // More pages are assumed only when a page holds exactly 20 items. A page of 13 turns
        // load-more off.
        smartRefreshLayout?.finishAll(true, results.size == 20)
        multipleStatusView?.showContent()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // The filters already in rqParams are kept; only the page number changes.
        rqParams.current = current
        mPresenter.searchHospitals(rqParams.paramsMap)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Pull-to-refresh keeps the chosen address and filter and reloads from page 1.
        current = 1
        rqParams.current = current
        mPresenter.searchHospitals(rqParams.paramsMap)
    }

    override fun showAddressList(result: MutableList<AddressBeen>) {
        addressDataList.clear()
        addressDataList.addAll(result)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.addItemDecoration(
            SuperDividerItemDecoration.Builder(this@DossierActivity)
                .setIncludeLast(true)
                .setDividerSize(1)
                .setDividerColor(ContextCompat.getColor(this@DossierActivity, R.color.color_line))
                .build()
        )
        mRecyclerView.adapter = adapter

        tvSearch.clickWithTrigger { _: View ->
            DossierSearchActivity.start(this@DossierActivity)
        }

        tvFilterAddress.clickWithTrigger { _: View ->
            addressDialog.show(supportFragmentManager, addressDataList)
        }

        linearElement.clickWithTrigger { _: View ->
            elementDialog.showWithData(
                supportFragmentManager,
                ElementDialog::class.java.simpleName,
                filterDataList
            )
        }
        // The address and filter lists fill in asynchronously. A dialog opened before they arrive
        // shows whatever the list holds at that moment, which may be empty.
        mPresenter.loadAddresses()

        mPresenter.loadHospitalFilters()

        mPresenter.searchHospitals(rqParams.paramsMap)
    }

    companion object {
        /**
         * The type argument is not used, and the intent is built from the application context.
         */
        fun start(context: Context, type: Int = 0) {
            val intent = Intent(context.applicationContext, DossierActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun isTransparentStatus(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dossier
    }
}
