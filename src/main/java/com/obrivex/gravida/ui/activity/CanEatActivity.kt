/*
 * Shows a grid of food categories that the presenter loads and hands back through showEatList. The
 * activity and its adapter share one mutable list: showEatList refills that list and notifies the
 * adapter. initView attaches the adapter, a grid divider and the search and disclaimer click
 * handlers before asking the presenter to load. Tapping an item opens EatTypeActivity for that
 * item.
 */
package com.obrivex.gravida.ui.activity

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import com.obrivex.gravida.extends_.clickWithTrigger
import android.util.TypedValue
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.EatBigAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.EatBigBeen
import com.obrivex.gravida.mvp.contract.CanEatContract
import com.obrivex.gravida.mvp.presenter.CanEatPresenterImpl
import com.obrivex.gravida.ui.dialog.ExplanationDialog
import com.obrivex.gravida.widget.GridItemDivider
import kotlinx.android.synthetic.main.activity_can_eat.*

class CanEatActivity : BaseMVPActivity<CanEatPresenterImpl>(), CanEatContract.View {
    override val mPresenter: CanEatPresenterImpl by lazy {
        CanEatPresenterImpl(this)
    }
    // The adapter is built with this exact list instance, so the contents must be changed in
    // place; assigning a new list would leave the adapter showing stale data.
    private val dataList: MutableList<EatBigBeen> by lazy {
        ArrayList<EatBigBeen>()
    }
    private val adapter: EatBigAdapter by lazy {
        EatBigAdapter(this, dataList) { been, _ ->
            EatTypeActivity.start(this, been)
        }
    }

    // Clearing before adding replaces the whole grid rather than appending, so repeated loads do
    // not duplicate items, and an empty list leaves the grid blank.
    override fun showEatList(list: List<EatBigBeen>) {
        dataList.clear()
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        tvSearch.setOnClickListener {
            FoodsSearchActivity.start(this, 9999, null)
        }
        mRecyclerView.adapter = adapter
        // 1dp divider between grid items
        mRecyclerView.addItemDecoration(GridItemDivider(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics).toInt(), Color.parseColor("#F3F3F3")))
        tvDisclaimer.clickWithTrigger {
            ExplanationDialog().show(supportFragmentManager, ExplanationDialog::class.java.simpleName, object : ExplanationDialog.ExplanationData {
                override fun getTitle() = "能不能吃免责声明"
                override fun getContent(): String = resources.getString(R.string.eat_disclaimer)
            })
        }
        // The load is requested only after the adapter is attached, so results arriving through
        // showEatList fill a list the RecyclerView already displays.
        mPresenter.loadEatList()
    }

    override fun getLayoutId(): Int
        = R.layout.activity_can_eat


    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, CanEatActivity::class.java))
        }
    }
}
