/*
 * Shows calendar days as fixed-width cells, each one seventh of the screen width, with the
 * selected day marked and taps reported by position. Binding the last cell calls loadMore with
 * that cell's date.
 */
package com.obrivex.gravida.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.CalendarBeen

/**
 * 首页日历adapter
 */
class CalendarAdapter(context: Context, dataList: MutableList<CalendarBeen>,
                      private val loadMore: (date: Long, isNext: Boolean) -> Unit,
                      private val onItemClick: (selectPosition: Int) -> Unit) :
    CommonAdapter<CalendarBeen>(context, dataList) {


    /**
     * Integer division, so a 1080-pixel-wide screen gives 154-pixel cells; lazy, so the resources
     * are read only when first needed.
     */
    private val normalSize: Int by lazy {
        this.context.resources.displayMetrics.widthPixels / 7
    }

    /**
     * The layout id is the view type, and onCreateViewHolder inflates viewType directly, so the
     * two must stay in step.
     */
    override fun getItemViewType(position: Int) = R.layout.item_pregnancy_home_calendar

    @SuppressLint("SetTextI18n")
    override fun bindData(holder: ViewHolder, position: Int) {
        val data = dataList[position]
        val mLinearLayout = holder.getView<LinearLayout>(R.id.mLinearLayout)
        val dateTv = holder.getView<TextView>(R.id.dateTv)
        val tvInfo = holder.getView<TextView>(R.id.tvInfo)
        dateTv.text = data.day.toString()
        tvInfo.text = data.showInfo()
        dateTv.isSelected = data.isSelect
        tvInfo.isSelected = data.isSelect

        holder.itemView.setOnClickListener {
            onItemClick(position)
        }
        // Runs only when the last cell is bound in a list of two or more items; a single-item list
        // never calls loadMore.
        if (position != 0 && position == dataList.size - 1) {
            loadMore(data.date, false)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            mInflater.inflate(viewType, parent, false)
        val layoutParams = view.layoutParams
        layoutParams.width = normalSize
        view.layoutParams = layoutParams
        return ViewHolder(view)
    }
}
