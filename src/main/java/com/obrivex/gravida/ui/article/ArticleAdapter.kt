/*
 * Binds pregnancy article entries into list rows that all use one layout, and passes the bound
 * entry to the supplied callback when a row is tapped. Each entry's isSelect flag sets the
 * selected state of the week label, the row container and the indicator image, so a chosen entry
 * shows as highlighted in all three.
 */
package com.obrivex.gravida.ui.article

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.obrivex.gravida.extends_.loadGlide
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.PregnancyArticleBeen
import com.obrivex.gravida.widget.ArticleLinearLayout

class ArticleAdapter(context: Context, dataList: MutableList<PregnancyArticleBeen>, private val onItemClick: (PregnancyArticleBeen) -> Unit) : CommonAdapter<PregnancyArticleBeen>(context, dataList) {

    /**
     * Every position returns the same layout id, so all rows share a single view type.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_pregnant_article_list
    }

    @SuppressLint("SetTextI18n")
    override fun bindData(holder: ViewHolder, position: Int) {
        // The click listener below captures this entry, so a tap reports the entry bound to the
        // row at the time of binding.
        val s = dataList[position]
        holder.findViewById<TextView>(R.id.tvDay).apply {
            isSelected = s.isSelect
            text = s.weekStr()
        }
        holder.findViewById<ArticleLinearLayout>(R.id.mArticleLinearLayout).apply {
            isSelected = s.isSelect
        }
        holder.findViewById<TextView>(R.id.ivDesc).apply {
            text = s.articleTitle
        }
        holder.findViewById<ImageView>(R.id.ivIndicator).apply {
            isSelected = s.isSelect
        }
        holder.findViewById<ImageView>(R.id.imCover).apply {
            loadGlide(s.articleCover)
        }
        holder.itemView.setOnClickListener {
            onItemClick.invoke(s)
        }
    }
}
