/*
 * Builds day cells from DateLocalBeen items and forces each cell to one seventh of the screen
 * width, so seven fit across. A selected day shows its month number before its content, while
 * other days show the content alone. A tap reports only the position.
 */
package com.obrivex.gravida.adapter

import android.annotation.SuppressLint
import android.content.Context
import com.obrivex.gravida.extends_.clickWithTrigger
import android.view.ViewGroup
import android.widget.TextView
import com.dratetix.lib_calendarview.utils.TimeUtils
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.DateLocalBeen
import java.util.Calendar

class DateAdapter(
    context: Context,
    list: List<DateLocalBeen>,
    private val onItemClick: (Int) -> Unit
) : CommonAdapter<DateLocalBeen>(context, list) {
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_home_calendar
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = mInflater.inflate(viewType, parent, false)
        val layoutParams = inflate.layoutParams
        // This is integer division: on a 1080-pixel-wide screen each cell is 154 pixels wide,
        // leaving 2 pixels unused.
        layoutParams.width = mContext.resources.displayMetrics.widthPixels / 7
        inflate.layoutParams = layoutParams
        return ViewHolder(inflate)
    }

    @SuppressLint("SetTextI18n")
    override fun bindItem(holder: ViewHolder, position: Int) {
        val item = mData[position]

        //设置东西
        holder.findView<TextView>(R.id.tvDate)
            .apply {
                // The selected cell parses item.date into a Calendar. MONTH is zero-based, so
                // March gives 2 and the label becomes "3/" followed by the content.
                if (item.isSelect) {
                    val calendar = Calendar.getInstance()
                    calendar.clear()
                    calendar.time = TimeUtils.parseDate(item.date)
                    text = "${calendar.get(Calendar.MONTH) + 1}/${item.content}"
                } else {
                    text = item.content
                }
                // The selected state follows isSelect on every bind, which also clears it on
                // recycled views.
                isSelected = item.isSelect
            }

        //点击
        holder.itemView.clickWithTrigger {
            onItemClick.invoke(position)
        }
    }
}
