/*
 * Draws a one-month calendar grid. The title and the weekday headers are prepended to the day
 * data. Position 0 holds the year-month title, positions 1 to 7 hold the weekday labels, and later
 * positions map to DateEntity items with an offset of 8. When a GridLayoutManager is attached, the
 * title spans the full row and every other cell takes one span. setDateTitle swaps the title text
 * and refreshes only position 0.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import android.graphics.Color
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.DateEntity
import java.text.SimpleDateFormat

class CalculatorOvulationAdapter(context: Context, dataList: List<DateEntity>) : CommonAdapter<DateEntity>(context, dataList) {
    /**
     * Holds the year-month text shown at position 0. It starts as the current month and can be
     * replaced through setDateTitle.
     */
    private var dateTitle: String

    init {
        val millis = System.currentTimeMillis()
        // For example, March 2024 is shown in the "yyyy年MM月" pattern as 2024年03月.
        dateTitle = SimpleDateFormat("yyyy年MM月").format(millis)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            // The lookup is installed only for a GridLayoutManager. With any other manager the
            // title gets no special width.
            layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The month title takes the whole row
                    return if (position == 0) layoutManager.spanCount else 1
                }

            })
        }
    }

    // Position 0 is the month title, 1..7 the weekday headers, the rest are the days
    override fun bindData(holder: ViewHolder, i: Int) {
        val tvDate = holder.findView<TextView>(R.id.tvName)
        when (i) {
            0 -> {
                tvDate.text = dateTitle
                tvDate.setBackgroundColor(Color.TRANSPARENT)
                tvDate.visibility = View.VISIBLE
            }

            in 1..7 -> {
                // The labels run Sunday first through Saturday, so the day entities must be
                // ordered to match that column order.
                val day = when (i) {
                    1 -> "日"
                    2 -> "一"
                    3 -> "二"
                    4 -> "三"
                    5 -> "四"
                    6 -> "五"
                    7 -> "六"
                    else -> ""
                }
                tvDate.text = day
                tvDate.setBackgroundColor(Color.TRANSPARENT)
                tvDate.visibility = View.VISIBLE
            }

            else -> {
                // The eight leading rows are skipped, so position 8 maps to data[0] and position
                // 20 to data[12].
                val entity = data[i - 8]

                tvDate.setBackgroundColor(entity.color)
                tvDate.text = entity.day.toString()
                // Days from the neighbouring months are hidden with INVISIBLE rather than GONE.
                // They still take their cell, so each day stays under the right weekday column.
                if(!entity.isSelfMonthDate) {
                    tvDate.visibility = View.INVISIBLE
                } else {
                    tvDate.visibility = View.VISIBLE
                }

            }
        }
    }

    override fun getItemViewType(i: Int): Int = R.layout.item_calculator_ovulation

    /**
     * The extra 8 are the title row plus the seven weekday headers.
     */
    override fun getItemCount(): Int = super.getItemCount() + 8

    fun setDateTitle(dateTitle: String) {
        this.dateTitle = dateTitle
        notifyItemChanged(0)
    }
}
