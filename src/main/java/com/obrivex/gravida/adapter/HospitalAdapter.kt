/*
 * Lists hospital search results in the item_doctor layout with logo, name, tags and address, and
 * opens HospitalDetailsActivity for the tapped hospital through clickWithTrigger.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import com.obrivex.gravida.extends_.clickWithTrigger
import com.obrivex.gravida.extends_.loadGlide
import android.widget.ImageView
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.search.SearchHospitalBeen
import com.obrivex.gravida.ui.activity.HospitalDetailsActivity

class HospitalAdapter(context: Context, dataList: List<SearchHospitalBeen>) : CommonAdapter<SearchHospitalBeen>(context, dataList) {
    override fun getItemViewType(i: Int): Int = R.layout.item_doctor
    override fun bindItem(holder: ViewHolder, i: Int) {
        val item = data[i]
        holder.findView<ImageView>(R.id.ivHeaderImg)!!.loadGlide(item.logo)
        holder.findView<TextView>(R.id.tvName)!!.text = item.nameSB
        // Tags arrive comma-separated and are shown space-separated; for example, "a,b" becomes "a
        // b".
        holder.setText(R.id.tvLabel, item.tag.replace(",", " "))
        holder.findView<TextView>(R.id.tvAddress)!!.text = item.addressSB

        // The string template passes the text form of nameSB as the name, together with the
        // hospital id.
        holder.itemView.clickWithTrigger { HospitalDetailsActivity.start(context, item.id, "${item.nameSB}") }
    }
}
