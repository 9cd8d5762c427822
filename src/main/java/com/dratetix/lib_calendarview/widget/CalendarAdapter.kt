/*
 * Supplies one month per adapter position, with position 1000 as the current month. Each bind
 * derives the month from the position, gives the page's nested RecyclerView a seven-column grid,
 * builds that month's days with the current special-day map, and installs a new MothAdapter whose
 * click callback also carries the page position.
 */
package com.dratetix.lib_calendarview.widget

import android.content.Context
import android.graphics.Color
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dratetix.lib_calendarview.R
import com.dratetix.lib_calendarview.SuperDividerItemDecoration
import com.dratetix.lib_calendarview.entity.DayAttrsBeen
import com.dratetix.lib_calendarview.entity.DayBeen
import com.dratetix.lib_calendarview.utils.CalendarUtils
import java.util.Calendar

/**
 * Adapter de vue calendrier
 *
 */
class CalendarAdapter(
    private val context: Context,
    private val type: Int,
    private val onItemClick: (dayBeen: DayBeen, month: Int, index: Int) -> Unit,
    private val onSelectDate: (dayBeen: DayBeen) -> Unit
) : RecyclerView.Adapter<CalendarAdapter.CalendarViewHolder>() {
    /**
     * Null until setSpecialMap is called, and passed as is to every month build.
     */
    private var specialMap: LinkedHashMap<String, DayAttrsBeen>? = null
    private val mInflater: LayoutInflater by lazy { LayoutInflater.from(context) }
    /**
     * One decoration instance is shared by every month grid.
     */
    private val itemDecoration: SuperDividerItemDecoration by lazy {
        SuperDividerItemDecoration.Builder(context)
            .setDividerColor(Color.parseColor("#F5F6FA"))
            .setDividerSize(1)
            .setDrawLastDivider(false)
            .build()
    }

    fun setSpecialMap(map: LinkedHashMap<String, DayAttrsBeen>) {
        this.specialMap = map
        // Rebinds every page so that each month is rebuilt with the new map.
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarViewHolder {
        return CalendarViewHolder(mInflater.inflate(R.layout.item_calendar, parent, false))
    }

    override fun getItemCount(): Int {
        // Unbounded in practice: with the offset of 1000 in onBindViewHolder, the list reaches
        // 1000 months back and very far forward.
        return Int.MAX_VALUE
    }

    override fun onBindViewHolder(holder: CalendarViewHolder, position: Int) {
        val calendar = Calendar.getInstance()
        // Position 1000 is the current month, position 1003 is three months later, and 998 is two
        // months earlier.
        calendar.add(Calendar.MONTH, position - 1000)
        holder.itemView.findViewById<RecyclerView>(R.id.mMothView).apply {
            layoutManager = GridLayoutManager(this@CalendarAdapter.context, 7)
        }
        // A recycled page already holds the shared decoration, so removing it first keeps a single
        // instance per grid.
        with(holder.itemView.findViewById<RecyclerView>(R.id.mMothView)) {
            this.removeItemDecoration(itemDecoration)
        }
        with(holder.itemView.findViewById<RecyclerView>(R.id.mMothView)) {
            this.addItemDecoration(itemDecoration)
        }
        // Calendar.MONTH is zero-based, so March arrives as 2 and is passed as 3.
        val buildMonthDays = CalendarUtils.buildMonthDays(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            specialMap
        )
        val mothAdapter = MothAdapter(
            context,
            type,
            buildMonthDays,
            onItemClick = { dayBeen, index ->
                onItemClick(dayBeen, position, index)
            },
            onSelectDate = {
                onSelectDate(it)
            })
        holder.itemView.findViewById<RecyclerView>(R.id.mMothView).apply {
            this.adapter = mothAdapter
        }
    }

    inner class CalendarViewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView) {
        }
    }
}
