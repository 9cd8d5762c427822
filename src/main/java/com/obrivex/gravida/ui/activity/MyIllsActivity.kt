/*
 * Shows the user's illnesses as a fixed list in a three-column grid. The entries are built locally
 * in dataList and handed to IllsAdapter. The presenter is only created here; none of the shown
 * code asks it for data.
 */
package com.obrivex.gravida.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager

import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.IllsAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.IllsBeen
import com.obrivex.gravida.mvp.contract.MyIllsContact
import com.obrivex.gravida.mvp.presenter.MyIllsPresenterImpl
import kotlinx.android.synthetic.main.activity_my_ills.*

//我的患病情况
class MyIllsActivity : BaseMVPActivity<MyIllsPresenterImpl>(), MyIllsContact.View {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, MyIllsActivity::class.java))
        }
    }

    override val mPresenter: MyIllsPresenterImpl by lazy {
        MyIllsPresenterImpl(this)
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_my_ills
    }

    val dataList by lazy {
        // Three fixed entries; with the grid span of 3 they fill exactly one row.
        mutableListOf(IllsBeen("糖尿病"), IllsBeen("抑郁症"), IllsBeen("出生缺陷"))
    }
    private val adapter by lazy {
        IllsAdapter(this, dataList)
    }
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Three columns, which matches the number of entries in dataList.
        mRecyclerView.layoutManager = GridLayoutManager(this, 3)
        mRecyclerView.adapter = adapter
    }
}
