/*
 * Shows mixed search results in one list, choosing each row's layout from the class of its item.
 * getItemViewType maps each of eight item classes to a layout id, and bindItem fills the views by
 * the same class check, leaving footer and expert rows as laid out. Header, special, article and
 * hospital rows report taps through the constructor callbacks, while food rows open
 * FoodsDetailsActivity directly. Special, article and hospital rows each hold a nested, wrapping
 * list of labels driven by SearchLabelAdapter.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import com.obrivex.gravida.extends_.loadGlide
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.EatTypeBeen
import com.obrivex.gravida.entity.response.StrLabelBeen
import com.obrivex.gravida.entity.search.SearchArticleBeen
import com.obrivex.gravida.entity.search.SearchDoneBeen
import com.obrivex.gravida.entity.search.SearchExpertBeen
import com.obrivex.gravida.entity.search.SearchFoodsBeen
import com.obrivex.gravida.entity.search.SearchFooterBeen
import com.obrivex.gravida.entity.search.SearchHeadBeen
import com.obrivex.gravida.entity.search.SearchHospitalBeen
import com.obrivex.gravida.entity.search.SearchSpecialBeen
import com.obrivex.gravida.ui.activity.FoodsDetailsActivity

class SearchAdapter(
  context: Context,
  dataList: MutableList<Any>,
  private val onHeaderClick: (SearchHeadBeen) -> Unit,
  private val onArticleClick: (SearchArticleBeen) -> Unit,
  private val onHospitalClick: (SearchHospitalBeen) -> Unit,
  private val onSpecialClick: (SearchSpecialBeen) -> Unit
) : CommonAdapter<Any>(context, dataList) {
  /**
   * The non-empty branches set every view they touch and their click listener on each bind,
   * because a recycled row may still hold values from an earlier item with the same layout.
   */
  override fun bindItem(holder: ViewHolder, position: Int) {
    when (val d = dataList[position]) {
      is SearchHeadBeen -> {
        holder.setText(R.id.tvName, d.modelName)
        holder.itemView.setOnClickListener { onHeaderClick(d) }
      }
      is SearchFooterBeen -> {

      }
      is SearchSpecialBeen -> {
        holder.findView<TextView>(R.id.tvName).text = d.specialNameSB
        val rvLabel = holder.findView<RecyclerView>(R.id.rvLabel)
        // A new FlexboxLayoutManager is set on every bind, so labels flow left to right, wrap onto
        // further lines and start each line at the start edge.
        rvLabel.layoutManager = FlexboxLayoutManager(context).apply {
          flexWrap = FlexWrap.WRAP
          flexDirection = FlexDirection.ROW
          justifyContent = JustifyContent.FLEX_START
        }
        // Replacing the nested adapter on each bind ties the label list to this item, so a
        // recycled row never shows the previous item's labels.
        rvLabel.adapter = SearchLabelAdapter(context, d.labelDataList)
        holder.itemView.setOnClickListener { onSpecialClick(d) }
      }
      is SearchArticleBeen -> {
        holder.findView<TextView>(R.id.tvName).text = d.titleSB
        val rvLabel = holder.findView<RecyclerView>(R.id.rvLabel)
        rvLabel.layoutManager = FlexboxLayoutManager(context).apply {
          flexWrap = FlexWrap.WRAP
          flexDirection = FlexDirection.ROW
          justifyContent = JustifyContent.FLEX_START
        }
        rvLabel.adapter = SearchLabelAdapter(context, d.labelDataList)
        holder.itemView.setOnClickListener { onArticleClick(d) }
      }
      is SearchHospitalBeen -> {
        holder.findView<TextView>(R.id.tvName).text = d.nameSB
        holder.findView<TextView>(R.id.tvAddress).text = d.addressSB
        holder.setText(R.id.tvCity, d.city)
        holder.findView<ImageView>(R.id.imCover).loadGlide(d.logo)

        val rvLabel = holder.findView<RecyclerView>(R.id.rvLabel)
        rvLabel.layoutManager = FlexboxLayoutManager(context).apply {
          flexWrap = FlexWrap.WRAP
          flexDirection = FlexDirection.ROW
          justifyContent = JustifyContent.FLEX_START
        }
        rvLabel.adapter = SearchLabelAdapter(
          context, mutableListOf(
            StrLabelBeen("张三"),
            StrLabelBeen("李四"),
            StrLabelBeen("王五")
          )
        )
        holder.itemView.setOnClickListener { onHospitalClick(d) }
      }
      is SearchExpertBeen -> {

      }
      is SearchFoodsBeen -> {
        // SearchFoodsBeen and SearchDoneBeen share the item_eat_type layout, so both branches
        // write the same views and differ only in captions, the baby row and the extra value
        // passed to FoodsDetailsActivity.start.
        holder.findView<ImageView>(R.id.imCover).loadGlide(d.picUrl)
        holder.findView<TextView>(R.id.tvName).text = d.nameSB

        val tvGravida = holder.findView<TextView>(R.id.tvGravida)
        // Each caption's start drawable gets its level from the item's flag for that group, so a
        // level-aware drawable such as a LevelListDrawable can show a different image per value.
        tvGravida.compoundDrawablesRelative[0].level = d.gravidaCan
        val tvMaternal = holder.findView<TextView>(R.id.tvMaternal)
        tvMaternal.compoundDrawablesRelative[0]?.level =
          d.puerperaCan
        val tvLactation = holder.findView<TextView>(R.id.tvLactation)
        tvLactation.compoundDrawablesRelative[0]?.level = d.feedCan
        val tvBaby = holder.findView<TextView>(R.id.tvBaby)
        tvBaby.compoundDrawablesRelative[0]?.level = d.babyCan
        // tvBaby must be made visible here because a done row bound earlier to the same recycled
        // view hides it with GONE.
        tvBaby.visibility = View.VISIBLE
        tvGravida.text = "孕妇"
        tvMaternal.text = "产妇"
        tvLactation.text = "哺乳"

        holder.itemView.setOnClickListener {
          // Only name and id are copied into the EatTypeBeen handed to the details screen.
          FoodsDetailsActivity.start(context, EatTypeBeen(name = d.name, id = d.id))
        }
      }
      is SearchDoneBeen -> {
        holder.findView<ImageView>(R.id.imCover).loadGlide(d.picUrl)
        holder.findView<TextView>(R.id.tvName).text = d.nameSB

        val tvGravida = holder.findView<TextView>(R.id.tvGravida)
        tvGravida.compoundDrawablesRelative[0].level =
          d.gravidaCan
        val tvMaternal = holder.findView<TextView>(R.id.tvMaternal)
        tvMaternal.compoundDrawablesRelative[0]?.level =
          d.puerperaCan
        val tvLactation = holder.findView<TextView>(R.id.tvLactation)
        tvLactation.compoundDrawablesRelative[0]?.level =
          d.feedCan
        // The done branch has no baby flag and hides tvBaby entirely; GONE also removes its space
        // from the layout.
        holder.findView<TextView>(R.id.tvBaby).visibility = View.GONE
        tvGravida.text = "孕期"
        tvMaternal.text = "月子期"
        tvLactation.text = "哺乳期"

        holder.itemView.setOnClickListener {
          FoodsDetailsActivity.start(context, EatTypeBeen(name = d.name, id = d.id), 9998)
        }
      }
    }
  }

  override fun getItemViewType(position: Int): Int {
    // The returned layout id doubles as the view type, so rows with the same layout share recycled
    // holders. An item of any other class makes this throw, which limits dataList to the eight
    // classes listed.
    return when (dataList[position]) {
      is SearchHeadBeen -> R.layout.item_search_head
      is SearchFooterBeen -> R.layout.item_search_line
      is SearchSpecialBeen -> R.layout.item_search_special
      is SearchArticleBeen -> R.layout.item_search_article
      is SearchHospitalBeen -> R.layout.item_search_hospital
      is SearchExpertBeen -> R.layout.item_search_expert
      is SearchFoodsBeen, is SearchDoneBeen -> R.layout.item_eat_type
      else -> throw Exception("无法处理该类型！")
    }
  }
}
