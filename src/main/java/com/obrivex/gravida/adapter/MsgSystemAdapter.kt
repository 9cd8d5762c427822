/*
 * Every position uses the item_msg_system layout as its view type. bindData writes nothing into
 * the row, and getItemCount reports a fixed 20 whatever list is passed in.
 */
package com.obrivex.gravida.adapter

import android.content.Context

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.MsgSystemBeen

class MsgSystemAdapter(context: Context, dataList: MutableList<MsgSystemBeen>) : CommonAdapter<MsgSystemBeen>(context, dataList) {

    override fun bindData(holder: ViewHolder, position: Int) {

    }

    override fun getItemCount(): Int {
        return 20
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_msg_system
    }

}
