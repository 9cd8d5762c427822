/*
 * Feeds a mixed list of pregnancy home entries into one RecyclerView, where each entry's layout
 * resource also serves as its view type. bindItem switches on that layout id, casts the entry to
 * the matching class and fills the row. Taps are routed to the callbacks supplied by the caller.
 * The header row is handed entirely to initHead. When the list uses a GridLayoutManager, each
 * entry also reports its own column span, so grid tiles and full-width rows share one list.
 */
package com.obrivex.gravida.ui.activity.home.pregnant

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obrivex.gravida.extends_.loadGlide
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.ArticleLabelAdapter
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.ui.activity.home.pregnant.entity.PregnantBeen

class PregnantHomeAdapter(
    context: Context,
    dataList: MutableList<PregnantBeen.PregnantHomeIm>,
    private val initHead: (ViewHolder) -> Unit,
    private val onGeneralizeClick: (PregnantBeen.GeneralizeBeen) -> Unit,
    private val onGridItemClick: (PregnantBeen.GridBeen) -> Unit,
    private val onArticleClick: (PregnantBeen.GeneralizeBeen) -> Unit,
    private val onTitleClick: (PregnantBeen.TitleBeen) -> Unit,
    private val onRecommendClick: (PregnantBeen.RecommendBeen) -> Unit
) : CommonAdapter<PregnantBeen.PregnantHomeIm>(
    context, dataList
) {

    /**
     * Returning the layout resource id lets bindItem compare directly against R.layout constants,
     * and presumably lets the base adapter inflate that id for the row.
     */
    override fun getItemViewType(position: Int): Int {
        return dataList[position].getLayoutItem()
    }

    override fun bindItem(holder: ViewHolder, position: Int) {
        when(getItemViewType(position)){
            R.layout.item_pregnant_home_generalize -> {
                // If the entry is not a GeneralizeBeen despite its layout id, binding stops and
                // the row is left unbound.
                val item = dataList[position] as? PregnantBeen.GeneralizeBeen?:return
                (holder.getView(R.id.ivIcon) as ImageView).setImageResource(item.iconRes)
                holder.setText(R.id.tvName,item.summaryName)
                holder.setText(R.id.tvTips,item.articleTitle)

                holder.itemView.setOnClickListener {
                    onGeneralizeClick(item)
                }

                // Only summaryType 1 or 4 makes the tip text open an article. Holders are
                // recycled, so the else branch must undo a listener set by an earlier binding.
                // setOnClickListener(null) still marks the view clickable, so clickability is
                // reset explicitly to let taps reach itemView.
                if (item.summaryType==1||item.summaryType==4){
                    (holder.getView(R.id.tvTips) as TextView).setOnClickListener {
                        onArticleClick(item)
                    }
                } else {
                    (holder.getView(R.id.tvTips) as TextView).setOnClickListener(null)
                    (holder.getView(R.id.tvTips) as TextView).isClickable = false
                }
            }
            R.layout.item_pregnant_home_grid -> {
                val item = dataList[position] as? PregnantBeen.GridBeen?:return
                (holder.getView(R.id.ivIcon) as ImageView).setImageResource(item.iconRes)
                holder.setText(R.id.tvTitle,item.name)
                holder.itemView.setOnClickListener {
                    onGridItemClick(item)
                }
            }
            // The header's content and listeners come entirely from the caller's initHead.
            R.layout.item_pregnant_home_head -> initHead(holder)
            R.layout.item_pregnant_home_recommend -> {
                val item = dataList[position] as? PregnantBeen.RecommendBeen?:return
                // loads the cover image into the view
                (holder.getView(R.id.cover) as ImageView).loadGlide(item.cover)
                holder.setText(R.id.tvName,item.title)

                (holder.getView(R.id.rvLabel) as RecyclerView).apply {
                    // A fresh FlexboxLayoutManager and label adapter are built on every bind.
                    // Labels flow left to right and wrap onto extra lines when the row is full.
                    val layoutManager = FlexboxLayoutManager(this@PregnantHomeAdapter.context)
                    layoutManager.flexWrap = FlexWrap.WRAP
                    layoutManager.flexDirection = FlexDirection.ROW
                    layoutManager.justifyContent = JustifyContent.FLEX_START
                    setLayoutManager(layoutManager)
                    adapter = ArticleLabelAdapter(this@PregnantHomeAdapter.context,item.getLabelList())
                }

                holder.itemView.setOnClickListener {
                    onRecommendClick(item)
                }
            }
            R.layout.item_pregnant_home_title -> {
                val item = dataList[position] as? PregnantBeen.TitleBeen?:return
                holder.setText(R.id.tvTitle,item.title)
                (holder.getView(R.id.tvMore) as TextView).visibility = if (item.showMore) View.VISIBLE else View.GONE

                holder.itemView.setOnClickListener {
                    onTitleClick(item)
                }
            }
        }
    }

    /**
     * The lookup is installed only if a GridLayoutManager is already set when the adapter
     * attaches. With a 4-span grid, an entry returning 1 takes a quarter of the width, and one
     * returning 4 fills the row.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager?.let {
            if (it is GridLayoutManager){
                // each item decides how many grid columns it spans
                it.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup(){
                    override fun getSpanSize(position: Int): Int {
                        return dataList[position].getSpanCount()
                    }
                })
            }
        }
    }
}
