/*
 * Binds each reminder setting row in three steps: it shows the title, sets the switch image's
 * selected state from the item, and builds a date range with a zero-padded HH:mm reminder time.
 * Switch taps and time taps go to the two callbacks the caller passes in. The adapter changes no
 * item fields itself.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import com.obrivex.gravida.extends_.clickWithTrigger
import android.widget.ImageView
import android.widget.TextView
import com.dratetix.lib_calendarview.utils.TimeUtils
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.RemindSettingBeen

/**
 * Description: 提醒设置列表适配器
 */
class RemindSettingAdapter(
    context: Context,
    dataList: List<RemindSettingBeen>,
    private val onSwitch: (data: RemindSettingBeen, isSelect: Boolean, position: Int) -> Unit,
    private val onItemClick: (data: RemindSettingBeen, position: Int) -> Unit
) :
    CommonAdapter<RemindSettingBeen>(context, dataList) {

    override fun bindItem(holder: ViewHolder, position: Int) {
        val data = mData[position]
        holder.setText2(R.id.tvTitle, data.title)
        val switch = holder.findView(R.id.ivSwitch) as ImageView
        switch.isSelected = data.isSelect
        val time = holder.findView(R.id.tvTime) as TextView
        // Pads single digits, so hour 7 and minute 5 read "07:05", while 12 and 30 stay "12:30".
        val timeHour =
            if (data.remindTimeHour < 10) "0" + data.remindTimeHour else "${data.remindTimeHour}"
        val timeMinute =
            if (data.remindTimeMinute < 10) "0" + data.remindTimeMinute else "${data.remindTimeMinute}"
        // Rules 0 and 1 build the same "start 至 end HH:mm" text from the two millisecond
        // timestamps. Any other rule leaves the time text empty.
        val remindTime = when (data.rule) {
            0 -> {
                TimeUtils.formatMillis(data.startTime) + " 至 " + TimeUtils.formatMillis(data.endTime) + " " + timeHour + ":" + timeMinute
            }
            1 -> {
                TimeUtils.formatMillis(data.startTime) + " 至 " + TimeUtils.formatMillis(data.endTime) + " " + timeHour + ":" + timeMinute
            }
            else -> {
                ""
            }
        }
        time.text = remindTime
        // Passes the selected state as it was bound, not a toggled value. The adapter never flips
        // it, so the callback must work out the new state.
        switch.clickWithTrigger {
            onSwitch.invoke(data, switch.isSelected, position)
        }
        time.clickWithTrigger {
            onItemClick.invoke(data, position)
        }
    }

    /**
     * Every row uses the same layout, and its resource id serves as the view type.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_remind_setting
}
