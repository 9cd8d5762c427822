/*
 * Shows a list of categories supplied by the presenter and opens a detail screen for the tapped
 * entry. initView attaches the adapter, then asks the presenter to load data. The presenter
 * answers through showDoneList, which refills the list that the adapter reads. A search field and
 * a disclaimer dialog are wired as separate entry points.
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
import com.obrivex.gravida.adapter.DoneBigAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.DoneBigBeen
import com.obrivex.gravida.mvp.contract.CanDoneContract
import com.obrivex.gravida.mvp.presenter.CanDonePresenterImpl
import com.obrivex.gravida.ui.dialog.ExplanationDialog
import com.obrivex.gravida.widget.GridItemDivider

import kotlinx.android.synthetic.main.activity_can_done.*

/**
 *能不能做
 */
class CanDoneActivity : BaseMVPActivity<CanDonePresenterImpl>(), CanDoneContract.View {
    override val mPresenter: CanDonePresenterImpl by lazy { CanDonePresenterImpl(this) }
    // The adapter holds this same list, so updates must change it in place rather than replace it.
    private val dataList: MutableList<DoneBigBeen> by lazy { mutableListOf<DoneBigBeen>() }
    private val adapter by lazy {
        // The click callback ignores its second argument and passes the tapped item to
        // DoneTypeActivity.
        DoneBigAdapter(this, dataList) { been: DoneBigBeen, _ -> DoneTypeActivity.start(this, been) }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, CanDoneActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_can_done

    // Swaps the entire contents and redraws everything; an empty result leaves the list blank.
    override fun showDoneList(result: List<DoneBigBeen>) {
        dataList.clear()
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        tvSearch.setOnClickListener {
            FoodsSearchActivity.start(this, 9998, null)
        }
        mRecyclerView.adapter = adapter
        // The divider is 1dp converted with the system display metrics, so a density of 3.0 gives
        // 3 px; toInt truncates any fraction.
        mRecyclerView.addItemDecoration(
                GridItemDivider(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics).toInt(),
                        Color.parseColor("#F3F3F3")
                )
        )
        // 带默认参数的单击监听（0、2 为默认参数掩码）
        tvDisclaimer.clickWithTrigger {
            // Each tap creates a new dialog. Its content is read from resources when the dialog
            // asks for it.
            ExplanationDialog().show(
                    supportFragmentManager,
                    ExplanationDialog::class.java.simpleName,
                    object : ExplanationDialog.ExplanationData {
                        override fun getTitle() = "能不能做免责声明"

                        override fun getContent() = resources.getString(R.string.do_disclaimer)
                    }
            )
        }
        // Runs last, after the adapter is attached, so results delivered to showDoneList reach a
        // bound view.
        mPresenter.loadDoneList()
    }
}
