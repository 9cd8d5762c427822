/*
 * Lists hospital names with a tick icon on the one selected hospital. A tap makes that hospital
 * the only selected one, redraws the list and passes the hospital to onItemClick.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.RegisterHospitalBeen
import com.obrivex.gravida.helper.SelectHelper

class RegisterHospitalAdapter constructor(context: Context,
                                          dataList: List<RegisterHospitalBeen>,
                                          private val onItemClick: (RegisterHospitalBeen) -> Unit)
    : CommonAdapter<RegisterHospitalBeen>(context, dataList) {

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_register_hospital
    }

    override fun bindItem(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        holder.setText(R.id.tvHospitalName, item.hosName)
        // INVISIBLE keeps the icon's space, so names stay aligned whether or not they are ticked.
        holder.findView<ImageView>(R.id.ivSelect).visibility = if (item.isSelect) View.VISIBLE else View.INVISIBLE

        // This handler is a plain click listener, unlike the other lists, which use
        // clickWithTrigger.
        holder.itemView.setOnClickListener {
            // Clearing all flags and then setting this item keeps exactly one hospital ticked
            // after any tap.
            SelectHelper.setSelectedAll(dataList, false)
            item.isSelect = true
            notifyDataSetChanged()
            onItemClick(item)
        }


    }


}
