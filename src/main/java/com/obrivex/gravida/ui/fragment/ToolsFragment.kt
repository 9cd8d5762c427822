/*
 * Runs the toolbox home screen. It shows a horizontal, drag-sortable "my tools" row and two fixed
 * four-column grids of tools. The presenter loads the grid data through lazyLoad and returns it
 * through showToolList and showToolGroups, which refill the lists the grid adapters already hold.
 * A grid item's add callback copies that tool into the "my tools" list. The header toggle switches
 * all three adapters into or out of edit mode together.
 */
package com.obrivex.gravida.ui.fragment

import android.content.res.Resources
import com.obrivex.gravida.extends_.clickWithTrigger
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ItemTouchHelper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.MyToolsAdapter
import com.obrivex.gravida.adapter.ToolsAdapter
import com.obrivex.gravida.app.ToolsHelper
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.entity.response.ToolsLocalBeen
import com.obrivex.gravida.mvp.contract.ToolsContract
import com.obrivex.gravida.mvp.presenter.ToolsPresenterImpl
import com.obrivex.gravida.ui.activity.CalculatorHealthyWeightActivity
import com.obrivex.gravida.ui.activity.CanDoneActivity
import com.obrivex.gravida.ui.activity.CanEatActivity
import com.obrivex.gravida.ui.activity.DossierActivity
import com.obrivex.gravida.ui.activity.ReadyCalendarActivity
import com.obrivex.gravida.ui.activity.TemperatureActivity
import com.obrivex.gravida.ui.activity.ToolsCalculatorActivity
import com.obrivex.gravida.ui.activity.UncultivatedActivity
import com.obrivex.gravida.ui.activity.WebActivity
import kotlinx.android.synthetic.main.fragment_tools.*

/**
 * 类描述：工具箱模块首页
 */
class ToolsFragment : BaseMVPFragment<ToolsPresenterImpl>(), ToolsContract.View {

    override fun getLayoutId(): Int {
        return R.layout.fragment_tools
    }

    // Created on first use with this fragment as its view, so the presenter's results come back
    // through showToolList and showToolGroups.
    override val mPresenter: ToolsPresenterImpl by lazy {
        ToolsPresenterImpl(this)
    }

    /**
     * 工具箱-我的工具适配器
     */
    private val myToolsAdapter: MyToolsAdapter by lazy {
        // Tapping a "my tools" item opens it by passing its id to ToolsHelper.openTool; the
        // position is ignored.
        MyToolsAdapter(mContext, myToolsDataList) { data, position ->
            ToolsHelper.openTool(mContext, data.id)
        }
    }

    // Fills the pregnancy grid. The list is cleared and refilled in place because pregnancyAdapter
    // holds this same list instance, so an empty result leaves the grid empty.
    override fun showToolList(result: MutableList<ToolsLocalBeen>) {
        pregnancyDataList.clear()
        pregnancyDataList.addAll(result)
        pregnancyAdapter.notifyDataSetChanged()
    }

    // Fills the ready-pregnancy grid the same way: the list is mutated in place, not replaced, so
    // the adapter sees the new items.
    override fun showToolGroups(result: MutableList<ToolsLocalBeen>) {
        rearyPregnancyDataList.clear()
        rearyPregnancyDataList.addAll(result)
        readyPregnancyAdapter.notifyDataSetChanged()
    }

    /**
     * 工具箱-准备怀孕网格适配器
     */
    private val readyPregnancyAdapter: ToolsAdapter by lazy {
        // The first callback adds a tool to "my tools" only if no entry has the same id, so
        // repeated adds of one tool are ignored.
        ToolsAdapter(mContext, rearyPregnancyDataList, { data, _ ->
            if (myToolsDataList.none { it.id == data.id }) {
                // Inserting at index 0 puts the newest addition at the left end of the horizontal
                // row.
                myToolsDataList.add(0, data)
                myToolsAdapter.notifyDataSetChanged()
            }
        }) { data, position ->
            ToolsHelper.openTool(mContext, data.id)
        }
    }

    /**
     * 工具箱-怀孕网格适配器
     */
    private val pregnancyAdapter: ToolsAdapter by lazy {
        // Same add and open behaviour as the ready-pregnancy grid, deduplicated against "my tools"
        // by id.
        ToolsAdapter(mContext, pregnancyDataList, { data, _ ->
            if (myToolsDataList.none { it.id == data.id }) {
                myToolsDataList.add(0, data)
                myToolsAdapter.notifyDataSetChanged()
            }
        }) { data, position ->
            ToolsHelper.openTool(mContext, data.id)
        }
    }

    /**
     * 工具箱-我的工具数据集合
     */
    private val myToolsDataList: MutableList<ToolsLocalBeen> by lazy { ArrayList<ToolsLocalBeen>() }
    /**
     * 工具箱-准备怀孕数据集合
     */
    private val rearyPregnancyDataList: MutableList<ToolsLocalBeen> by lazy { ArrayList<ToolsLocalBeen>() }
    /**
     * 工具箱-怀孕数据集合
     */
    private val pregnancyDataList: MutableList<ToolsLocalBeen> by lazy { ArrayList<ToolsLocalBeen>() }
    // Drives drag-to-reorder for the "my tools" row only; it is attached in initView.
    private val callBack: ItemTouchHelper.Callback by lazy {
        object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(
                recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
            ): Int {
                // Allows dragging left or right and gives no swipe directions, so onSwiped is
                // never triggered.
                return makeMovementFlags(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Moves the element in the backing list before notifying the adapter so data and
                // views stay in step. For example, with [A, B, C] and a drag from 0 to 2,
                // removeAt(0) leaves [B, C] and add(2, A) gives [B, C, A].
                val from = viewHolder.adapterPosition
                val to = target.adapterPosition
                //同步移动数据集合中的元素
                this@ToolsFragment.myToolsDataList.add(to, this@ToolsFragment.myToolsDataList.removeAt(from))
                myToolsAdapter.notifyItemMoved(from, to)
                return true
            }

            /**
             * Left empty because swiping is disabled by the movement flags.
             */
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }

            /**
             * viewHolder is null when the drag ends, so only the start of a selection applies the
             * default selected-item visual.
             */
            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                if (viewHolder != null) {
                    ItemTouchHelper.Callback.getDefaultUIUtil().onSelected(viewHolder.itemView)
                }
            }

            /**
             * A long press starts the drag without any explicit startDrag call.
             */
            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            /**
             * Any item may be a drop target, so every position in the row accepts the dragged
             * item.
             */
            override fun canDropOver(
                recyclerView: RecyclerView,
                current: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                return true
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        val context = mContext
        //适配沉浸状态栏，状态栏占位view在xml中已经给好id
        statusView.run {
            // Only margin-type layout params get a height. With other params, the existing params
            // are reassigned unchanged.
            val layoutParams = layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                val statusbarHeightId =
                    context.resources.getIdentifier("status_bar_height", "dimen", "android")
                // getIdentifier returns 0 when the resource is absent, which triggers the
                // fallback. On a density of 3.0, the fallback of 24dp becomes 72px.
                layoutParams.height = if (statusbarHeightId > 0)
                //拿到的id大于0时，直接查找到状态栏的高度，并赋值
                    context.resources.getDimensionPixelSize(statusbarHeightId)
                else
                //找不到时，使用24dp转换成的px作为高度
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 24f, Resources.getSystem().displayMetrics
                    ).toInt()
            }
            // Reassigning the params makes the view apply the new height.
            this.layoutParams = layoutParams
        }

        rcvMineTools.run {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            adapter = myToolsAdapter
            // Attaching the touch helper enables long-press reordering through callBack.
            ItemTouchHelper(callBack).attachToRecyclerView(rcvMineTools)
        }
        rcvReadyPregnancy.run {
            // Four columns with scrolling disabled in both directions, so the grid never scrolls
            // itself.
            layoutManager = object : GridLayoutManager(mContext, 4) {
                override fun canScrollVertically(): Boolean {
                    return false
                }

                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }
            adapter = readyPregnancyAdapter
        }
        rcvPregnancy.run {
            layoutManager = object : GridLayoutManager(mContext, 4) {
                override fun canScrollVertically(): Boolean {
                    return false
                }

                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }
            adapter = pregnancyAdapter
        }

        //点击监听
        tvRight.clickWithTrigger {
            // The selected state of tvRight is the edit-mode flag. Each tap flips it and sets the
            // same mode on all three adapters, so they never disagree.
            if (tvRight.isSelected) {
                tvRight.isSelected = false
                tvRight.text = "管理"
                myToolsAdapter.setEditMode(false)
                readyPregnancyAdapter.setEditMode(false)
                pregnancyAdapter.setEditMode(false)
                // The "my tools" hint is shown only while editing.
                tvMyToolsHint.visibility = View.GONE
            } else {
                tvRight.isSelected = true
                tvRight.text = "完成"
                myToolsAdapter.setEditMode(true)
                readyPregnancyAdapter.setEditMode(true)
                pregnancyAdapter.setEditMode(true)
                tvMyToolsHint.visibility = View.VISIBLE
            }
        }

        tvDisclaimer.clickWithTrigger {
            WebActivity.start(
                mContext, "https://portal.example/disclaimer.html", "免责声明"
            )
        }
    }

    // Asks the presenter to refresh and then load the local tools; the results arrive through the
    // two show methods.
    override fun lazyLoad() {
        mPresenter.refreshTools()
        mPresenter.loadLocalTools()
    }

    // Maps the numbered ids 1 to 15 to screens. Ids 5 and 8 to 11 open UncultivatedActivity, ids
    // 12 to 15 pass their id on to ToolsCalculatorActivity, and any other id opens nothing.
    private fun openTool(toolsLocalBeen: ToolsLocalBeen, position: Int) {
        // Not called: the tiles carry ToolsHelper's ids and open through ToolsHelper.openTool. The
        // ids below are an older numbering, under which ToolsHelper names other tools.
        when (toolsLocalBeen.id) {
            "1" -> {
                ReadyCalendarActivity.start(mContext)
            }
            "2" -> {
                TemperatureActivity.start(mContext)//体温记录
            }
            "3" -> {
                CalculatorHealthyWeightActivity.start(mContext)//体重评估
            }
            "4" -> {
                DossierActivity.start(mContext)//个人档案
            }
            "5" -> {
                UncultivatedActivity.start(mContext)
            }
            "6" -> {
                CanEatActivity.start(mContext)//我能吃什么
            }
            "7" -> {
                CanDoneActivity.start(mContext)
            }
            "8" -> {
                UncultivatedActivity.start(mContext)
            }
            "9" -> {
                UncultivatedActivity.start(mContext)
            }
            "10" -> {
                UncultivatedActivity.start(mContext)
            }
            "11" -> {
                UncultivatedActivity.start(mContext)
            }
            "12" -> {
                ToolsCalculatorActivity.start(mContext, toolsLocalBeen.id)
            }
            "13" -> {
                ToolsCalculatorActivity.start(mContext, toolsLocalBeen.id)
            }
            "14" -> {
                ToolsCalculatorActivity.start(mContext, toolsLocalBeen.id)
            }
            "15" -> {
                ToolsCalculatorActivity.start(mContext, toolsLocalBeen.id)
            }
        }
    }

    companion object {
        /**
         * Creates the fragment without arguments.
         */
        fun newInstance(): ToolsFragment {
            return ToolsFragment()
        }
    }
}
