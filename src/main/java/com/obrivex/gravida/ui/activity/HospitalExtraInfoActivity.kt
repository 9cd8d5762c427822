/*
 * Shows a vertical list of extra information entries for one hospital. start() passes the hospital
 * id as an intent extra, and initView reads it back, sets up the list with a divider decoration
 * and asks the presenter to load the entries. The presenter answers through showExtraInfo, which
 * refills the list shared with the adapter and redraws it.
 */
package com.obrivex.gravida.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.HospitalExtraInfoAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.HospitalExtraInfoBeen
import com.obrivex.gravida.mvp.contract.HospitalExtraInfoContract
import com.obrivex.gravida.mvp.presenter.HospitalExtraInfoPresenterImpl
import com.obrivex.gravida.widget.SuperDividerItemDecoration
import kotlinx.android.synthetic.main.activity_hospital_extra_info.*

/**
 * 更多信息
 */
class HospitalExtraInfoActivity : BaseMVPActivity<HospitalExtraInfoPresenterImpl>(), HospitalExtraInfoContract.View {


    // Assigned in initView before the load request; becomes an empty string when the intent has no
    // "hospitalId" extra.
    private lateinit var hospitalId: String

    override val mPresenter by lazy { HospitalExtraInfoPresenterImpl(this) }

    // The adapter holds this same list instance, so new data must be written into it in place
    // rather than by assigning a new list.
    private val dataList: MutableList<HospitalExtraInfoBeen> by lazy { arrayListOf<HospitalExtraInfoBeen>() }

    private val adapter: HospitalExtraInfoAdapter by lazy { HospitalExtraInfoAdapter(this, dataList) }

    override fun getPresenter(): HospitalExtraInfoPresenterImpl {
        return mPresenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_hospital_extra_info
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        hospitalId = intent?.getStringExtra("hospitalId") ?: ""

        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        mRecyclerView.addItemDecoration(
                SuperDividerItemDecoration.Builder(this)
                        .setDividerColor(Color.parseColor("#F5F6FA"))
                        .setDividerSize(6)
                        .build())

        mRecyclerView.adapter = adapter

        getPresenter().loadExtraInfo(hospitalId)

    }

    // Replaces rather than appends: two answers of 3 and then 5 entries leave 5 rows, not 8.
    override fun showExtraInfo(results: MutableList<HospitalExtraInfoBeen>) {
        dataList.clear()
        dataList.addAll(results)
        adapter.notifyDataSetChanged()
    }

    companion object{
        /**
         * The "hospitalId" key here must match the one read in initView.
         */
        fun start(context: Context, hospitalId: String){
            context.startActivity(Intent(context.applicationContext,HospitalExtraInfoActivity::class.java).apply {
                this.putExtra("hospitalId",hospitalId)
            })
        }
    }

}
