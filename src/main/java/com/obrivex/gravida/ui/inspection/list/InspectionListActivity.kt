/*
 * Screen that lists inspections. initView attaches the adapter and asks the presenter to load. The
 * presenter calls back showInspections, and tapping a row opens the details screen with that row's
 * dicId.
 */
package com.obrivex.gravida.ui.inspection.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.InspectionBeen
import com.obrivex.gravida.ui.inspection.details.InspectionDetailsActivity

class InspectionListActivity : BaseMVPActivity<InspectionListPresenterImpl>(), InspectionListContract.View {

    override val mPresenter: InspectionListPresenterImpl by lazy { InspectionListPresenterImpl(this) }
    /**
     * The adapter is built on this same list instance, so the list must be changed in place and
     * never reassigned.
     */
    private val dataList: MutableList<InspectionBeen> by lazy { ArrayList<InspectionBeen>() }
    private val adapter: InspectionAdapter by lazy {
        InspectionAdapter(this, dataList) {
            InspectionDetailsActivity.start(this, it.dicId)
        }
    }

    companion object{
        fun start(context : Context){
            context.startActivity(Intent(context.applicationContext,InspectionListActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_inspection_list

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        mPresenter.loadData()
    }

    override fun showInspections(result: List<InspectionBeen>) {
        // Clearing and refilling keeps the adapter's reference valid. A full data set change is
        // then signalled because row count and types may both differ.
        dataList.clear()
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
    }

}
