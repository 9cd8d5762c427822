/*
 * Drives the pregnancy home header: a scrolling calendar strip plus hint text, baby and mom change
 * summaries and a status image for the chosen day. The calendarBeens list is owned here and handed
 * by reference to CalendarAdapter. setCalendarData appends or prepends pages of days. The
 * selection handlers clear every isSelect flag, mark one day, refresh the adapter and call
 * showPregnantInfo, which also records currentInfo for the two change links. Month edges call
 * fragment.loadData, guarded by lastSelectedDate so the same date does not request a load twice in
 * a row.
 */
package com.obrivex.gravida.ui.activity.home.pregnant

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obrivex.gravida.extends_.loadGlide
import androidx.recyclerview.widget.RecyclerView
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.CalendarAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.CalendarBeen
import com.obrivex.gravida.entity.response.PregnantCalendarBeen
import com.obrivex.gravida.layoutmanager.CalendarLayoutManager
import com.obrivex.gravida.ui.pregnancychange.PregnancyChangeActivity
import com.obrivex.gravida.utils.SharedPrefUtil
import com.obrivex.gravida.widget.DoubleWaveView
import com.obrivex.gravida.widget.ShockEllipseView
import java.util.Calendar

/**
 * 头部UI控制类 - 负责处理顶部日历和妊娠信息相关的UI更新
 */
 class HeadController(
    private val fragment: PregnantHomePageFragment,
    private val holder: ViewHolder
) {

    private val rcvCalendar = holder.getView(R.id.rcvCalendar) as RecyclerView
    private val cdSelect = holder.getView<View>(R.id.cdSelect)
    private val tvHint1 = holder.getView(R.id.tvHint1) as TextView
    private val tvHint2 = holder.getView(R.id.tvHint2) as TextView
    private val ivStatus = holder.getView(R.id.ivStatus) as ImageView

    private val tvBabyChange = holder.getView(R.id.tvBabyChange) as TextView
    private val linearBabyChange =
        holder.getView(R.id.linearBabyChange) as LinearLayout
    private val tvMomChange = holder.getView(R.id.tvMomChange) as TextView
    private val linearMomChange = holder.getView(R.id.linearMomChange) as LinearLayout

    private val mShockEllipseView = holder.getView(R.id.mShockEllipseView) as ShockEllipseView
    private val mDoubleWaveView = holder.getView(R.id.mDoubleWaveView) as DoubleWaveView
    // 日历数据和适配器
    private val calendarBeens: MutableList<CalendarBeen> = mutableListOf()
    /**
     * Shares the calendarBeens list itself, so every change to that list here is followed by
     * notifyDataSetChanged.
     */
    private val calendarAdapter: CalendarAdapter
    private val layoutManager: CalendarLayoutManager

    // 状态变量
    private var currentInfo: PregnantCalendarBeen? = null
    /**
     * Index into calendarBeens of the selected day; it must move whenever entries are inserted
     * before it, and it decides which way the next scroll goes.
     */
    private var selectedPosition: Int = 0
    /**
     * Date of the day that last triggered a load; starts at 0, and a repeat callback with the same
     * date requests nothing.
     */
    private var lastSelectedDate: Long = 0

    init {
        // 初始化适配器和布局管理器
        calendarAdapter = CalendarAdapter(
            fragment.requireContext(),
            calendarBeens,
            MonthChangeListener(),
            DaySelectListener()
        )
        layoutManager = CalendarLayoutManager(
            fragment.requireContext(),
            ItemClickListener()
        )

        rcvCalendar.apply {
            layoutManager = this@HeadController.layoutManager
            adapter = calendarAdapter
        }

        // 设置日历内部滚动和状态监听器
        rcvCalendar.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // cdSelect reads as selected only while the strip is at rest, not while it is
                // dragged or settling.
                cdSelect.isSelected = newState == RecyclerView.SCROLL_STATE_IDLE
            }
        })

        // 设置日历月份监听
        rcvCalendar.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val currentPosition = layoutManager.getCurrentPosition()
                    // Only when the current position is one of the first seven entries is an
                    // earlier month requested, passing true as MonthChangeListener does for a
                    // leftward move.
                    if (currentPosition >= 0 && currentPosition <= 6) {
                        val calendarBeen = calendarBeens[currentPosition]
                        val time = calendarBeen.date

                        if (lastSelectedDate != time) {
                            val info = calendarBeen.info
                            // Days with no info, or with week or day equal to 0, request nothing
                            // and leave lastSelectedDate unchanged.
                            if ((info?.pregnantWeek ?: 0) != 0 && (info?.pregnantDayOfWeek ?: 0) != 0) {
                                val calendar = Calendar.getInstance()
                                calendar.timeInMillis = time
                                // For a day in mid-March, the request is for the same moment in
                                // mid-February.
                                calendar.add(Calendar.MONTH, -1)
                                fragment.loadData(calendar.timeInMillis, true)
                                lastSelectedDate = time
                            }
                        }
                    }
                }
            }
        })

        // 设置今日按钮点击事件
        (holder.getView(R.id.mTViewToday) as TextView)
            .setOnClickListener {
                val index = calendarBeens.indexOfFirst { it.isToday }
                calendarBeens.forEach { it.isSelect = false }
                calendarBeens[index].isSelect = true
                calendarAdapter.notifyDataSetChanged()

                // Scrolls three entries past today in the direction of travel; e.g. moving from
                // index 10 to today at 20 scrolls to 23. If today is already selected, neither
                // scroll nor info update happens.
                if (calendarBeens[selectedPosition].date < calendarBeens[index].date) {
                    scrollToAndShow(index + 3, index)
                } else if (calendarBeens[selectedPosition].date > calendarBeens[index].date) {
                    scrollToAndShow(index - 3, index)
                }
                selectedPosition = index
            }

        // 设置点击事件
        linearBabyChange.setOnClickListener {
            // Does nothing until showPregnantInfo has stored non-null info; the two links differ
            // only in the constant passed along with the current week.
            val info = getCurrentInfo() ?: return@setOnClickListener
            PregnancyChangeActivity.start(
                fragment.requireContext(),
                9999,
                info.pregnantWeek
            )
        }

        linearMomChange.setOnClickListener {
            val info = getCurrentInfo() ?: return@setOnClickListener
            PregnancyChangeActivity.start(
                fragment.requireContext(),
                9998,
                info.pregnantWeek
            )
        }

        // Both animations start once, when the controller is built.
        mShockEllipseView.startRotateAnimation()
        mDoubleWaveView.startAnimation()
    }

    /**
     * 滚动到指定位置并显示信息
     */
    fun scrollToAndShow(scrollPosition: Int, showPosition: Int) {
        // Scroll target and shown day are separate indices so callers can aim the scroll a few
        // entries beyond the day whose info is displayed.
        rcvCalendar.scrollToPosition(scrollPosition)
        showPregnantInfo(calendarBeens[showPosition].info)
    }

    /**
     * 获取当前选中的怀孕信息
     */
    fun getCurrentInfo(): PregnantCalendarBeen? {
        return currentInfo
    }

    /**
     * 设置日历数据
     */
    fun setCalendarData(data: List<CalendarBeen>, animatedDirection: Boolean, initData: Boolean) {
        // With initData the list is replaced; otherwise new days are added to what is already
        // loaded.
        if (initData) {
            this.calendarBeens.clear()
        }
        var index = 0
        if (!animatedDirection) {
            this.calendarBeens.addAll(data)
            calendarAdapter.notifyDataSetChanged()

            // 查找要选中的项
            index = this.calendarBeens.indexOfFirst { it.isSelect }
            if (index >= 0) {
                selectedPosition = index
                scrollToAndShow(index - 3, index)
            }
        } else {
            this.calendarBeens.addAll(0, data)
            // Prepending shifts every old index by data.size: selected 5 plus 30 new days becomes
            // 35, and the scroll goes to 38.
            this.selectedPosition += data.size
            calendarAdapter.notifyDataSetChanged()
            scrollToAndShow(this.selectedPosition + 3, this.selectedPosition)
        }


        // On every call, if today is present with info, its week and day are written to the
        // "GRAVIDA_PREGNANCY" preferences.
        val calendarBean = this.calendarBeens.firstOrNull { it.isToday }
        calendarBean?.apply {
            this.info?.let {
                SharedPrefUtil.open("GRAVIDA_PREGNANCY")
                    .putInt("pregnancy_week", it.pregnantWeek)
                SharedPrefUtil.open("GRAVIDA_PREGNANCY")
                    .putInt("pregnancy_day", it.pregnantDayOfWeek)
            }
        }
    }

    /**
     * 显示怀孕信息
     */
    @SuppressLint("SetTextI18n")
    fun showPregnantInfo(info: PregnantCalendarBeen?) {
        // currentInfo is stored before the checks, so a week 0 and day 0 entry is still passed on
        // to the change links while the views keep the previous day's text.
        currentInfo = info
        if (info == null) return
        if (info.pregnantWeek == 0 && info.pregnantDayOfWeek == 0) return
        if (!(info.pregnantWeek == 0 && info.pregnantDayOfWeek == 0)) {
            // msg1 and msg2 share the first hint, one per line.
            tvHint1.text = info.msg1 + "\n" + info.msg2
            tvHint2.text = info.msg3

            tvBabyChange.text = info.babyStr(fragment.requireContext())
            tvMomChange.text = info.momStr(fragment.requireContext())
            ivStatus.loadGlide(info.imgUrl)


        } else {
            tvHint1.text = ""
            tvHint2.text = ""
            tvBabyChange.text = ""
            tvMomChange.text = ""
        }
    }

    // 内部类 - 处理月份变化
    private inner class MonthChangeListener : (Long, Boolean) -> Unit {
        override operator fun invoke(p1: Long, p2: Boolean) {
            onMonthChanged(p1, p2)
        }

        fun onMonthChanged(timeInMillis: Long, isLeft: Boolean) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = timeInMillis
            // A May timestamp with isLeft false requests June; the guard below compares the
            // unshifted timestamp.
            if (isLeft) {
                calendar.add(Calendar.MONTH, -1)
            } else {
                calendar.add(Calendar.MONTH, 1)
            }
            if (lastSelectedDate != timeInMillis) {
                fragment.loadData(calendar.timeInMillis, isLeft)
                lastSelectedDate = timeInMillis
            }
        }
    }

    // 内部类 - 处理日期选择
    private inner class DaySelectListener : (Int) -> Unit {
        override operator fun invoke(p1: Int) {
            onDaySelect(p1)
        }

        fun onDaySelect(position: Int) {
            if (calendarBeens.isNotEmpty()) {
                calendarBeens.forEach { it.isSelect = false }
            }
            calendarBeens[position].isSelect = true
            calendarAdapter.notifyDataSetChanged()

            // Read before selectedPosition is updated, so the comparison uses the previous
            // selection; equal dates scroll three entries back.
            val oldCalendarBeen = calendarBeens[selectedPosition]
            val newCalendarBeen = calendarBeens[position]

            if (oldCalendarBeen.date < newCalendarBeen.date) {
                scrollToAndShow(position + 3, position)
            } else {
                scrollToAndShow(position - 3, position)
            }

            selectedPosition = position
        }
    }

    // 内部类 - 处理项目点击
    private inner class ItemClickListener : (View, Int) -> Unit {
        override operator fun invoke(p1: View, p2: Int) {
            onItemClick(p1, p2)
        }

        fun onItemClick(view: View, position: Int) {
            // Clicks reported by the layout manager update selection and info without scrolling.
            selectedPosition = position
            if (calendarBeens.isNotEmpty()) {
                calendarBeens.forEach { it.isSelect = false }
            }
            calendarBeens[position].isSelect = true
            calendarAdapter.notifyDataSetChanged()
            showPregnantInfo(calendarBeens[position].info)
        }
    }
}
