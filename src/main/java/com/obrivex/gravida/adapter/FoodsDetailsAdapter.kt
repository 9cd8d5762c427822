/*
 * Renders a food's detail page from a mixed list of header, content, other, reference and
 * disclaimer entries, each shown with its own layout. One extra row at the end calls onError when
 * its tvError view is clicked. getItemViewType returns layout ids as view types, and bindItem
 * fills whichever layout matches the entry's class.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import com.obrivex.gravida.extends_.loadGlide
import android.widget.ImageView
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.foods.FoodsContentBeen
import com.obrivex.gravida.entity.foods.FoodsDisclaimerBeen
import com.obrivex.gravida.entity.foods.FoodsHeaderBeen
import com.obrivex.gravida.entity.foods.FoodsOtherBeen
import com.obrivex.gravida.entity.foods.FoodsReferenceBeen

class FoodsDetailsAdapter(context: Context, dataList: List<Any>, private val onError: () -> Unit) : CommonAdapter<Any>(context, dataList) {
    /**
     * One more than the data size leaves room for the trailing error row; with 3 entries the count
     * is 4 and position 3 is that row.
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    override fun getItemViewType(i: Int): Int {
        // This check comes before indexing because position data.size has no entry, and data[i]
        // would be out of range there.
        if (i == data.size) return R.layout.item_eat_error
        return when (data[i]) {
            is FoodsHeaderBeen -> R.layout.item_foods_details_header
            is FoodsContentBeen -> R.layout.item_foods_details_content
            is FoodsOtherBeen -> R.layout.item_foods_details_other
            is FoodsReferenceBeen -> R.layout.item_foods_details_reference
            is FoodsDisclaimerBeen -> R.layout.item_foods_disclaimer
            else -> throw Exception("未知数据！")
        }
    }

    override fun bindItem(holder: ViewHolder, i: Int) {
        if (i == data.size) {
            holder.findView<TextView>(R.id.tvError)!!.setOnClickListener {
                onError()
            }
            return
        }
        val item = data[i]
        when (item) {
            is FoodsHeaderBeen -> {
                holder.findView<ImageView>(R.id.ivHeaderImg)!!.loadGlide(item.imgUrl)
                holder.setText(R.id.tvNickName, item.nickName)
            }
            is FoodsContentBeen -> {
                holder.setText(R.id.tvTitle, item.title)
                holder.setText(R.id.tvTips, item.tips)
                holder.findView<TextView>(R.id.tvCan)!!.run {
                    text = item.canTips
                    // item.color goes straight to setTextColor, so it must be a color value and
                    // not a resource id.
                    setTextColor(item.color)
                    compoundDrawablesRelative[0]?.level = item.can
                }
            }
            is FoodsOtherBeen -> {
                holder.setText(R.id.tvTitle, item.title)
                holder.setText(R.id.tvTips, item.content)
            }
            is FoodsDisclaimerBeen -> {
                holder.setText(R.id.tvDisclaimer, item.content)
            }
            is FoodsReferenceBeen -> {
                holder.setText(R.id.tvReference, item.content)
            }
        }
    }
}
