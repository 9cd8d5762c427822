/*
 * Lists grouped options for a questionnaire, followed by two fixed rows: a footer holding a
 * calculate button and a link, and a reference-source row. Row types are derived from the position
 * and from each item's type, and bindData uses the same getItemViewType to choose what to bind.
 * Choosing an option clears the other items that share its type, so each type acts as one
 * single-choice group. The calculate and link actions are handed to the caller's callbacks.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.Button
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.CalculatorVomitBeen

class CalculatorVomitAdapter(context: Context, dataList: MutableList<CalculatorVomitBeen>, private val onCalculation: () -> Unit, private val onLink: () -> Unit) : CommonAdapter<CalculatorVomitBeen>(context, dataList) {

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Header, footer and reference rows take 3 spans, while each option takes 1,
                    // so options fill the grid cells between the full-width rows.
                    return when (this@CalculatorVomitAdapter.getItemViewType(position)) {
                        R.layout.item_calculator_vomit_header, R.layout.item_calculator_vomit_footer, R.layout.item_calculator_vomit_reference_source -> {
                            3
                        }
                        else -> 1
                    }
                }
            })
        }
    }

    override fun getItemCount(): Int {
        // The two extra rows are the footer and the reference source, which come after all the
        // data items.
        return super.getItemCount() + 2
    }

    /**
     * With 10 items, position 10 is the footer and position 11 is the reference row. Positions 0
     * to 9 read data, where type 1 means a group header.
     */
    override fun getItemViewType(position: Int): Int = when (position) {
        data.size + 1 -> R.layout.item_calculator_vomit_reference_source
        data.size -> R.layout.item_calculator_vomit_footer
        else -> {
            val item = data[position]
            if (item.type == 1) R.layout.item_calculator_vomit_header else R.layout.item_calculator_vomit
        }
    }
    override fun bindData(holder: ViewHolder, i: Int) {
        // The reference-source row has no branch here, so it shows only what its layout holds.
        when (getItemViewType(i)) {
            R.layout.item_calculator_vomit -> {
                val item = data[i]
                val tvOption = holder.findView<TextView>(R.id.tvName)
                tvOption.text = item.name
                tvOption.isSelected = item.isSelect
                holder.itemView.setOnClickListener {
                    // Every item with this option's type is unselected first, then the tapped one
                    // is marked. That keeps exactly one choice per type, and the full refresh
                    // redraws the choice that was just cleared.
                    setSelectedByType(item.type, false)
                    item.isSelect = true
                    notifyDataSetChanged()
                }
            }

            R.layout.item_calculator_vomit_header -> {
                val item = data[i]
                holder.setText2(R.id.tvTitle, item.name)
            }

            R.layout.item_calculator_vomit_footer -> {
                holder.findView<Button>(R.id.btnCalculation).setOnClickListener {
                    onCalculation()
                }

                holder.findView<TextView>(R.id.tvLink).setOnClickListener {
                    onLink()
                }
            }


        }
    }

    // Sets the selection of every option of the given type
    private fun setSelectedByType(type: Int, isSelect: Boolean) {
        // An empty list is simply left unchanged.
        if (!data.isNullOrEmpty()) {
            for (item in data) {
                if (item.type == type) {
                    item.isSelect = isSelect
                }
            }
        }
    }
}
