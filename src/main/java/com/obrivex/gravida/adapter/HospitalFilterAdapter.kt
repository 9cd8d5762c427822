/*
 * Backs a grouped filter list in which heading rows introduce groups of selectable option rows,
 * and each group is identified by a shared parentType. Tapping an option changes the selection
 * flags in the data list through the two companion helpers, then redraws every row. A group's "全部"
 * entry and its other options exclude each other.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import com.obrivex.gravida.extends_.clickWithTrigger
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.HospitalFilterBeen

class HospitalFilterAdapter(
    context: Context,
    list: MutableList<HospitalFilterBeen>
) : CommonAdapter<HospitalFilterBeen>(context, list) {

    /**
     * The view type is the layout id: type 0 is a heading and type 1 is an option. Any other type
     * throws.
     */
    override fun getItemViewType(position: Int): Int {
        return when (data[position].type) {
            0 -> R.layout.item_hospital_filter_head
            1 -> R.layout.item_hospital_filter
            else -> throw Exception("参数异常")
        }
    }

    override fun bindItem(holder: ViewHolder, position: Int) {
        val t = data[position]
        when (getItemViewType(position)) {
            R.layout.item_hospital_filter -> {
                holder.findView<TextView>(R.id.tvContent).run {
                    // The TextView's selected state mirrors the item, so the click handler below
                    // can read it back.
                    isSelected = t.isSelect
                    text = t.name
                    clickWithTrigger {
                        // Picking "全部" clears every item in the group, then selects only that
                        // entry.
                        if (t.name == "全部") {
                            selectByParentType(this@HospitalFilterAdapter, t.parentType, false)
                            t.isSelect = true
                        } else {
                            // Any other option flips its own state, using the value shown at bind
                            // time, and deselects the group's "全部" entry.
                            t.isSelect = !isSelected
                            selectAllByParentType(this@HospitalFilterAdapter, t.parentType, false)
                        }
                        // A full refresh is needed because the tap can change other rows in the
                        // same group.
                        notifyDataSetChanged()
                    }
                }
            }
            R.layout.item_hospital_filter_head -> {
                holder.setText(R.id.tvName, t.name)
            }
        }
    }

    companion object {

        /**
         *  通过父类型 选中(全部)/(不选中)
         */
        @JvmStatic
        fun selectByParentType(
            adapter: HospitalFilterAdapter,
            parentType: Int,
            select: Boolean
        ) {
            // Sets the flag on every item sharing parentType, including the "全部" entry and any
            // heading with that parentType.
            adapter.data.forEach {
                if (it.parentType == parentType) {
                    it.isSelect = select
                }
            }
        }

        /**
         *  通过父类型 非选中 选中“全部”
         */
        @JvmStatic
        fun selectAllByParentType(
            adapter: HospitalFilterAdapter,
            parentType: Int,
            select: Boolean
        ) {
            // Touches only the entry named "全部" within the group.
            adapter.data.forEach {
                if (it.parentType == parentType && it.name == "全部") {
                    it.isSelect = select
                }
            }
        }
    }
}
