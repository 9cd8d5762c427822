/*
 * Binds a list of DayBeen into item_moth grid cells in one of two styles picked by type. With type
 * 0, a cell shows a read mark and a selection style. With any other value, the cell shows colours
 * by stage, an ovulation background, a hint icon and a MenstruationStartView band. Views are
 * fetched with findViewById on every bind, and every branch sets each view it touches, because
 * holders are recycled. Binding a selected day calls onSelectDate, and tapping a cell calls
 * onItemClick.
 */
package com.dratetix.lib_calendarview.widget

import android.content.Context
import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dratetix.lib_calendarview.R
import com.dratetix.lib_calendarview.entity.DayBeen

/**
 * type 0 selects the read/selection style; any other value selects the stage style.
 */
internal class MothAdapter(
    private val context: Context,
    private val type: Int,
    private val dataList: List<DayBeen>,
    private val onItemClick: (DayBeen, Int) -> Unit,
    private val onSelectDate: (DayBeen) -> Unit
) : RecyclerView.Adapter<MothAdapter.MothViewHolder>() {


    private val mInflater by lazy { LayoutInflater.from(context) }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: MothViewHolder, position: Int) {
        val been = dataList[position]

        // INVISIBLE rather than GONE, so a day outside the month keeps its slot and the grid stays
        // aligned.
        holder.itemView.visibility = if (been.isMothDay) View.VISIBLE else View.INVISIBLE
        holder.itemView.findViewById<TextView>(R.id.tvDate).text = been.day

        if (type == 0) {
            val dateVew = holder.itemView.findViewById<TextView>(R.id.tvDate)
            val iv_subscript = holder.itemView.findViewById<ImageView>(R.id.ivSubscript)
            been.dayAttrs?.run {
                if (isRead) {//已读
                    iv_subscript.visibility = View.VISIBLE
                    iv_subscript.setImageResource(R.mipmap.ic_already_read)
                } else {//未读
                    iv_subscript.visibility = View.INVISIBLE
                    iv_subscript.setImageResource(R.drawable.defult_subscript)
                }

                // onSelectDate fires during binding, so it runs again each time a selected day is
                // rebound, for example after scrolling.
                if (this.isSelect) {//选中
                    onSelectDate.invoke(been)
                    dateVew.setTextColor(Color.parseColor("#FFFFFF"))
                    dateVew.setBackgroundResource(R.drawable.item_bg_ovulate)
                } else {//未选中
                    dateVew.setTextColor(Color.parseColor("#9C9EA8"))
                    dateVew.setBackgroundResource(R.drawable.item_bg_normal)
                }
            }
            // Resets the subscript and date styling when a day has no attributes, so a recycled
            // holder shows none of the previous day's marks.
            if (been.dayAttrs == null) {
                iv_subscript.visibility = View.INVISIBLE
                dateVew.setTextColor(Color.parseColor("#9C9EA8"))
                dateVew.setBackgroundResource(R.drawable.item_bg_normal)
            }
        } else {
            val dateVew = holder.itemView.findViewById<TextView>(R.id.tvDate)
            val iv_subscript = holder.itemView.findViewById<ImageView>(R.id.ivSubscript)
            val ms = holder.itemView.findViewById<MenstruationStartView>(R.id.mMenstruationStartView)
            val iv_bg = holder.itemView.findViewById<ImageView>(R.id.ivBg)

            been.dayAttrs?.run {
                // 有叶酸或同房记录时显示提示
                if (!asFolate && !asMkLove) {
                    holder.itemView.findViewById<ImageView>(R.id.ivHint).visibility = View.INVISIBLE
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.ivHint).visibility = View.VISIBLE
                }

            }

            // Puts every view in this style back to its default, for the same recycling reason as
            // in the type 0 branch.
            if (been.dayAttrs == null) {
                iv_subscript.visibility = View.INVISIBLE
                ms.visibility = View.INVISIBLE
                holder.itemView.findViewById<ImageView>(R.id.ivHint).visibility = View.INVISIBLE
                iv_bg.visibility = View.INVISIBLE
                iv_bg.setBackgroundResource(R.drawable.item_bg_normal)
                dateVew.setTextColor(Color.parseColor("#9C9EA8"))
                dateVew.setBackgroundResource(R.drawable.item_bg_normal)
            } else {
                if (been.dayAttrs!!.isSelect) onSelectDate.invoke(been)

                // The subscript shows when asEasyPregnancy is set or when stage is 2; its image is
                // chosen further down.
                iv_subscript.visibility =
                    if (been.dayAttrs!!.asEasyPregnancy ||
                        been.dayAttrs!!.stage == 2
                    ) View.VISIBLE else View.INVISIBLE
                // The band shows only for stage 2 or stage 3. For other stages it stays hidden, so
                // its stale colour and type do not matter.
                ms.visibility = if (been.dayAttrs!!.stage == 2
                    || been.dayAttrs!!.stage == 3
                ) View.VISIBLE else View.INVISIBLE


                //排卵日优先于阶段颜色
                val textColor = when {
                    been.dayAttrs!!.asOvulate == 1 -> {
                        Color.parseColor("#FFFFFF")
                    }
                    else -> {
                        // Example: stage 3 with asOvulate 0 takes the stage 3 colour, while stage
                        // 3 with asOvulate 1 takes the ovulation colour above. Stages outside 1 to
                        // 4 fall back to the default grey used for empty days.
                        when (been.dayAttrs!!.stage) {
                            1 -> Color.parseColor("#59E8D8")
                            2 -> Color.parseColor("#FE7E6D")
                            3 -> Color.parseColor("#FF8DC5")
                            4 -> Color.parseColor("#A4A8FF")
                            else -> Color.parseColor("#9C9EA8")
                        }
                    }
                }
                dateVew.setTextColor(textColor)

                if (been.dayAttrs!!.isSelect) {//选中
                    // A selected ovulation day uses item_bg_select2; any other selected day uses
                    // item_bg_select.
                    if (been.dayAttrs!!.asOvulate == 1) dateVew.setBackgroundResource(R.drawable.item_bg_select2)
                    else dateVew.setBackgroundResource(R.drawable.item_bg_select)

                } else dateVew.setBackgroundResource(R.drawable.item_bg_normal)//未选中

                if (been.dayAttrs!!.asOvulate == 1) {//排卵日
                    iv_bg.visibility = View.VISIBLE//显示
                    iv_bg.setBackgroundResource(R.drawable.item_bg_ovulate)
                } else {
                    iv_bg.visibility = View.INVISIBLE
                    iv_bg.setBackgroundResource(R.drawable.item_bg_normal)
                }


                // The order matters here. For stage 2, the block below replaces this image with
                // ic_test, so stage 2 always shows ic_test, even when asEasyPregnancy is set.
                if (been.dayAttrs!!.asEasyPregnancy) iv_subscript.setImageResource(R.mipmap.ic_test2)
                else iv_subscript.setImageResource(R.drawable.defult_subscript)

                if (been.dayAttrs!!.stage == 2) {
                    iv_subscript.setImageResource(R.mipmap.ic_test)
                    ms.setColor(Color.parseColor("#FE7E6D"))
                    // Stage 2 maps mensesStatus 1 to the left cap (type 1), 2 to the right cap
                    // (type 3), and anything else to open lines. Stage 3 does the same with -1 and
                    // -2.
                    when (been.dayAttrs!!.mensesStatus) {
                        1 -> ms.setType(1)
                        2 -> ms.setType(3)
                        else -> ms.setType(2)
                    }
                } else if (been.dayAttrs!!.stage == 3) {
                    ms.setColor(Color.parseColor("#FF8DC5"))
                    when (been.dayAttrs!!.mensesStatus) {
                        -1 -> ms.setType(1)
                        -2 -> ms.setType(3)
                        else -> ms.setType(2)
                    }
                }


            }



        }

        // The position is captured at bind time and passed to onItemClick together with the day.
        holder.itemView.setOnClickListener {
            onItemClick.invoke(been, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MothViewHolder {
        // attachToRoot is false because RecyclerView attaches the item itself.
        return MothViewHolder(mInflater.inflate(R.layout.item_moth, parent, false))
    }


    /**
     * Holds no view references, which is why onBindViewHolder looks up each child by id.
     */
    inner class MothViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
