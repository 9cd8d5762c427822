/*
 * Binds one article card per ArticleBeen: the cover image, the title, and a nested list of that
 * article's labels. Tapping a card marks it as read, reports the item and position to the caller,
 * then refreshes so the title's selected state shows it as read. The label list is laid out by a
 * Flexbox manager, so the labels wrap onto new lines.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import com.obrivex.gravida.extends_.clickWithTrigger
import com.obrivex.gravida.extends_.loadGlide
import androidx.recyclerview.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.ArticleBeen

class ArticleAdapter(context: Context, dataList: MutableList<ArticleBeen>, private val onIntemClick: (ArticleBeen, Int) -> Unit) : CommonAdapter<ArticleBeen>(context, dataList) {
    override fun getItemViewType(i: Int) = R.layout.item_article

    override fun bindData(holder: ViewHolder, i: Int) {
        val item = data[i]

        val ivCover = holder.findView<ImageView>(R.id.ivCover)
        ivCover.loadGlide(item.cover)

        val tvTitle = holder.findView<TextView>(R.id.tvTitle)
        tvTitle.text = item.title
        // The title's selected state mirrors asRead, so read articles can be styled differently
        // through the layout's selectors.
        tvTitle.isSelected = item.asRead

        holder.itemView.clickWithTrigger {
            // The flag is set before the callback, so the callback already sees the item as read.
            item.asRead = true
            onIntemClick(item , i)
            notifyDataSetChanged()
        }

        val recyclerView = holder.findView<RecyclerView>(R.id.recyclerView)

        // A new layout manager and label adapter are built on every bind. A recycled holder may
        // have shown another article, so its nested list must be pointed at this item's labels.
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        //方向 上下左右
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        //是否换行
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        //对齐方式
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        recyclerView.layoutManager = flexboxLayoutManager

        recyclerView.adapter = ArticleLabelAdapter(context, item.labelList)

    }
}
