/*
 * Binds each EatTypeBeen to an item_eat_type row with its cover image, its name and per-group
 * advice icons, and passes row taps to onItemClick. The tag given at construction picks one of two
 * row setups. With 9999, the second icon uses puerperaCan and the baby column is shown. With any
 * other value, it uses monthCan, the baby column is hidden and the column labels change to match.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import com.obrivex.gravida.extends_.loadGlide
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.EatTypeBeen

class EatTypeAdapter(context: Context, dataList: List<EatTypeBeen>, val tag: Int, private val onItemClick: (EatTypeBeen, Int) -> Unit) : CommonAdapter<EatTypeBeen>(context, dataList) {
    override fun getItemViewType(i: Int): Int = R.layout.item_eat_type

    override fun bindItem(holder: ViewHolder, i: Int) {
        holder.findView<ImageView>(R.id.imCover).loadGlide(data[i].picUrl)
        holder.setText(R.id.tvName, data[i].name)
        // Drawable levels show the eating advice for each group
        holder.findView<TextView>(R.id.tvGravida)!!.run {
            compoundDrawablesRelative[0].level = data[i].gravidaCan
        }
        holder.findView<TextView>(R.id.tvMaternal)!!.run {
            if (tag == 9999) {
                compoundDrawablesRelative[0]?.level = data[i].puerperaCan
            } else {
                compoundDrawablesRelative[0]?.level = data[i].monthCan
            }
        }
        holder.findView<TextView>(R.id.tvLactation)!!.run {
            compoundDrawablesRelative[0]?.level = data[i].feedCan
        }
        holder.findView<TextView>(R.id.tvBaby)!!.run {
            compoundDrawablesRelative[0]?.level = data[i].babyCan
        }
        // Visibility and labels are set on every bind, in both branches, because a recycled row
        // keeps whatever its previous bind left.
        if (tag == 9999) {
            holder.findView<TextView>(R.id.tvBaby)!!.visibility = View.VISIBLE
            holder.findView<TextView>(R.id.tvGravida)!!.text = "孕妇"
            holder.findView<TextView>(R.id.tvMaternal)!!.text = "产妇"
            holder.findView<TextView>(R.id.tvLactation)!!.text = "哺乳"
        } else {
            holder.findView<TextView>(R.id.tvBaby)!!.visibility = View.GONE
            holder.findView<TextView>(R.id.tvGravida)!!.text = "孕期"
            holder.findView<TextView>(R.id.tvMaternal)!!.text = "月子期"
            holder.findView<TextView>(R.id.tvLactation)!!.text = "哺乳期"
        }
        // The item and the index are captured at bind time, so a tap reports the entry this row
        // showed when it was last bound.
        val item = data[i]
        holder.itemView.setOnClickListener {
            onItemClick(item, i)
        }

    }
}
