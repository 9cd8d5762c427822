/*
 * Shows a two-pane pregnancy-basics screen: a vertical list of types on the left and a two-column
 * grid of that type's content items on the right. lazyLoad asks the presenter for the types, and
 * the presenter answers through showPregnancyTypes. That method fills the left list and shows the
 * first type's items in the grid. Tapping a type swaps the grid contents to that type's items.
 * Tapping a grid item opens KnowledgeMultipleActivity with the grid's items.
 */
package com.obrivex.gravida.ui.fragment

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.ReadyPregnancyContentAdapter
import com.obrivex.gravida.adapter.ReadyPregnancyTypeAdapter
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.entity.response.ReadyPregnancyContentBeen
import com.obrivex.gravida.entity.response.ReadyPregnancyTypeBeen
import com.obrivex.gravida.entity.response.TitleBeen
import com.obrivex.gravida.mvp.contract.ReadyPregnancyBasicsContract
import com.obrivex.gravida.mvp.presenter.ReadyPregnancyBasicsPresenterImpl
import com.obrivex.gravida.ui.activity.KnowledgeMultipleActivity
import com.obrivex.gravida.widget.SuperDividerItemDecoration
import kotlinx.android.synthetic.main.fragment_ready_pregnancy_basics.*

/**
 * 孕前 - 基础知识
 */
class ReadyPregnancyBasicsFragment : BaseMVPFragment<ReadyPregnancyBasicsPresenterImpl>(), ReadyPregnancyBasicsContract.View {

    companion object {
        fun newInstance() = ReadyPregnancyBasicsFragment()
    }

    override val mPresenter: ReadyPregnancyBasicsPresenterImpl by lazy { ReadyPregnancyBasicsPresenterImpl(this) }

    private val typeDataList: MutableList<ReadyPregnancyTypeBeen> by lazy { ArrayList<ReadyPregnancyTypeBeen>() }
    // Tapping a type replaces the shared contentDataList with that type's nodes. An empty node
    // list still notifies the adapter so the old items disappear, then switches the status view to
    // its empty state.
    private val typeAdapter: ReadyPregnancyTypeAdapter by lazy {
        ReadyPregnancyTypeAdapter(mContext, typeDataList) { readyPregnancyTypeBeen, _ ->
            contentDataList.clear()

            if (readyPregnancyTypeBeen.nodes.isEmpty()) {
                contentAdapter.notifyDataSetChanged()
                mMultipleStatusView?.showEmpty()
            } else {
                contentDataList.addAll(readyPregnancyTypeBeen.nodes)

                contentAdapter.notifyDataSetChanged()

                mMultipleStatusView?.showContent()
            }
        }
    }

    private val contentDataList: MutableList<ReadyPregnancyContentBeen> by lazy { ArrayList<ReadyPregnancyContentBeen>() }
    private val contentAdapter: ReadyPregnancyContentAdapter by lazy {
        // Tapping an item looks for the first type flagged isSelect. If no type is flagged,
        // nothing is launched.
        ReadyPregnancyContentAdapter(mContext, contentDataList) { _, position ->
            // first selected type, if any
            var select: ReadyPregnancyTypeBeen? = null
            if (!typeDataList.isEmpty()) {
                for (item in typeDataList) {
                    if (item.isSelect) {
                        select = item
                        break
                    }
                }
            }

            select?.let {
                val list = arrayListOf<TitleBeen>()
                // Every current grid item is converted in grid order, so the clicked position
                // indexes the same entry in this list.
                contentDataList.forEach {
                    list.add(it.toTitleBeen())
                }
                KnowledgeMultipleActivity.launch(mContext, it.name, position, list)
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)

        // Types are stacked vertically, with a divider of size 1 in the line colour, also drawn
        // after the last row.
        rcvLeft.layoutManager = LinearLayoutManager(mContext)
        rcvLeft.addItemDecoration(SuperDividerItemDecoration.Builder(mContext)
            .setDividerSize(1)
            .setDividerColor(ContextCompat.getColor(mContext, R.color.color_line))
            .setIncludeLast(true)
            .build())
        rcvLeft.adapter = typeAdapter

        // Content items are laid out two per row.
        mRecyclerView.layoutManager = GridLayoutManager(mContext, 2)
        mRecyclerView.adapter = contentAdapter

    }

    // Types are only requested here, and the results arrive later in showPregnancyTypes.
    override fun lazyLoad() {
        mPresenter.loadPregnancyTypes()
    }

    override fun getLayoutId(): Int = R.layout.fragment_ready_pregnancy_basics

    /**
     * 设置数据
     */
    override fun showPregnancyTypes(results: List<ReadyPregnancyTypeBeen>) {

        // The new results fully replace any earlier type list.
        typeDataList.clear()
        typeDataList.addAll(results)
        typeAdapter.notifyDataSetChanged()

        // With no types, the grid and the status view keep whatever they showed before.
        if (!typeDataList.isEmpty()) {
            contentDataList.clear()


            // The grid starts with the first type's nodes, handled the same way as a tap on a
            // type: empty shows the empty state, otherwise the content is shown.
            if (typeDataList[0].nodes.isEmpty()) {
                contentAdapter.notifyDataSetChanged()
                mMultipleStatusView?.showEmpty()
            } else {
                contentDataList.addAll(typeDataList[0].nodes)
                contentAdapter.notifyDataSetChanged()

                mMultipleStatusView?.showContent()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
