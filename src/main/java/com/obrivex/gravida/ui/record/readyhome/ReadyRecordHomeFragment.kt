/*
 * Shows a month calendar for recording daily pregnancy-preparation data (periods, intercourse,
 * folic acid, weight, temperature) and sends each edit through ReadyRecordPresenterImpl. The
 * fragment keeps one cache, specialMap, keyed by "yyyy-MM-dd", which the presenter fills through
 * showDayAttrs and which the calendar view draws from. Tapping or scrolling the calendar moves
 * currentDate, marks that day selected in the cache and calls bindDayAttrs to refresh the panel
 * below. bindDayAttrs also computes menstruationType, firstTime and secondTime, which the period
 * button later submits. Successful submits write the new value back into the cached day, so
 * revisiting that day shows it without a reload.
 */
package com.obrivex.gravida.ui.record.readyhome

import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

import com.obrivex.gravida.extends_.clickWithTrigger
import androidx.fragment.app.Fragment

import com.dratetix.lib_calendarview.entity.DayAttrsBeen
import com.dratetix.lib_calendarview.entity.DayBeen
import com.dratetix.lib_calendarview.utils.TimeUtils
import com.dratetix.lib_calendarview.widget.CalendarView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.entity.request.RQMakeLoveBeen
import com.obrivex.gravida.entity.request.RQMenstruation
import com.obrivex.gravida.entity.request.RQTemperature
import com.obrivex.gravida.entity.request.RQWeightBeen
import com.obrivex.gravida.ui.activity.ChooseStatusActivity
import com.obrivex.gravida.ui.activity.SetMensesInfoActivity
import com.obrivex.gravida.ui.dialog.ExplanationDialog
import com.obrivex.gravida.ui.dialog.HintDailog
import com.obrivex.gravida.ui.dialog.InputUserInfoDialog
import com.obrivex.gravida.utils.LogUtils
import com.obrivex.gravida.utils.SharedPrefUtil

import kotlinx.android.synthetic.main.fragment_ready_record_home.*

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

class ReadyRecordHomeFragment : BaseMVPFragment<ReadyRecordPresenterImpl>(), ReadyRecordContract.View {

    /**
     * Used only for the delayed calendar redraw after a scroll; its callbacks are cleared in
     * onDestroyView.
     */
    private val handler by lazy { Handler() }

    /**
     * Cache of per-day attributes, keyed by the same "yyyy-MM-dd" strings used for currentDate; at
     * most one entry should have isSelect set, so each selection change first clears the old day.
     */
    private val specialMap = LinkedHashMap<String, DayAttrsBeen>()

    private val inputDialog by lazy {
        // The dialog returns the entered text and which field it was for; currentDate is parsed to
        // epoch millis, falling back to 0 on a bad date, and sent as a string together with the
        // raw text that the result callbacks display.
        InputUserInfoDialog { data, type ->
            when (type) {
                InputUserInfoDialog.TY_WEIGHT -> {
                    val recordTime = try {
                        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(currentDate).time
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        0L
                    }
                    mPresenter.submitWeight(
                        RQWeightBeen(
                            recordTime.toString(), data
                        ), data
                    )
                }
                InputUserInfoDialog.TY_TEMPERATE -> {
                    val recordTime = try {
                        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(currentDate).time
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        0L
                    }
                    mPresenter.submitTemperature(
                        RQTemperature(
                            recordTime.toString(), data.toFloat()
                        ), data
                    )
                }
            }
        }
    }

    private val hintDialog by lazy { HintDailog() }

    /**
     * Selected day as "yyyy-MM-dd"; it starts as today and changes only on a tap on a past or
     * present day, or on a scroll.
     */
    private var currentDate: String = SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis())

    /**
     * Period action code sent by the period button; 6 and 7 show a hint instead of submitting, and
     * any other value is submitted with firstTime and secondTime.
     */
    private var menstruationType = 1


    /**
     * Read once when the fragment is constructed; a stored duration of 5 gives 4, which is added
     * to a start day to get the last day of a 5-day period.
     */
    private val menstruationDays = SharedPrefUtil.open("GRAVIDA").getInt("mensesDuration") - 1

    /**
     * Epoch millis as strings, both set by bindDayAttrs; they stay "0" until a bound day sets
     * them.
     */
    private var firstTime = "0"

    private var secondTime = "0"

    companion object {
        fun newInstance(): Fragment {
            return ReadyRecordHomeFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the pending one-second calendar redraw so it cannot run against views that no
        // longer exist.
        handler.removeCallbacksAndMessages(null)
    }

    override val mPresenter: ReadyRecordPresenterImpl by lazy { ReadyRecordPresenterImpl(this) }

    override fun initView(view: View) {
        super.initView(view)
        // Size the placeholder view to the system status bar height
        statusView.let {
            val layoutParams = it.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                // Uses the platform status_bar_height dimension when it exists, otherwise 24dp
                // converted with the system display metrics.
                val resourceId = mContext.resources.getIdentifier(
                    "status_bar_height", "dimen", "android"
                )
                layoutParams.height = if (resourceId > 0) {
                    mContext.resources.getDimensionPixelSize(resourceId)
                } else {
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 24f, Resources.getSystem().displayMetrics
                    ).toInt()
                }
            }
            it.layoutParams = layoutParams
        }

        tvRight.clickWithTrigger { _: View ->
            SetMensesInfoActivity.start(mContext)
        }

        tvTitle.text =
            SimpleDateFormat("yyyy年MM月").format(System.currentTimeMillis())

        // A stored userStatus of 1 selects the first label; any other value, including the
        // missing-key default of -2, selects the second.
        tvChange.text = if (SharedPrefUtil.open("GRAVIDA").getInt("userStatus", -2) == 1)
            "我要备孕"
        else
            "我怀孕了"

        sbMenstruation.clickWithTrigger { _: View ->
            when (menstruationType) {
                // Codes 6 and 7 only explain why the action is not allowed; nothing reaches the
                // presenter.
                6 -> hintDialog.show(
                    childFragmentManager, HintDailog::class.java.simpleName,
                    "经期来的如此频繁，是不是记错了？"
                )
                7 -> {
                    hintDialog.show(
                        childFragmentManager, HintDailog::class.java.simpleName,
                        "如果当前不是大姨妈走的日子，请选中实际走了的日期进行记录"
                    )
                }
                else -> {
                    RQMenstruation().apply {
                        type = menstruationType
                        firstTime = this@ReadyRecordHomeFragment.firstTime
                        secondTime = this@ReadyRecordHomeFragment.secondTime
                    }.let {
                        mPresenter.submitMenstruation(it)
                    }
                }
            }

        }

        sbLove.clickWithTrigger { view: View ->
            view.isSelected = !view.isSelected

            val rqMakeLoveBeen = RQMakeLoveBeen()

            rqMakeLoveBeen.status = if (view.isSelected) "1" else "0"

            rqMakeLoveBeen.recordDate = try {
                SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(currentDate).time
            } catch (e: ParseException) {
                e.printStackTrace()
                0L
            }.toString()

            mPresenter.submitMakeLove(rqMakeLoveBeen)
        }

        sbFolicAcid.clickWithTrigger { view: View ->
            view.isSelected = !view.isSelected

            val rqMakeLoveBeen = RQMakeLoveBeen()

            rqMakeLoveBeen.status = if (view.isSelected) "1" else "0"

            rqMakeLoveBeen.recordDate = try {
                SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(currentDate).time
            } catch (e: ParseException) {
                e.printStackTrace()
                0L
            }.toString()

            mPresenter.submitFolicAcid(rqMakeLoveBeen)
        }

        avWeight.setOnClickListener {
            inputDialog.show(
                childFragmentManager,
                InputUserInfoDialog::class.java.simpleName, currentDate, InputUserInfoDialog.TY_WEIGHT
            )
        }

        avTemperature.setOnClickListener {
            inputDialog.show(
                childFragmentManager,
                InputUserInfoDialog::class.java.simpleName, currentDate, InputUserInfoDialog.TY_TEMPERATE
            )
        }

        ivMakeLove.setOnClickListener {
            ExplanationDialog().show(childFragmentManager, ExplanationDialog::class.java.simpleName,
                object : ExplanationDialog.ExplanationData {
                    override fun getTitle() = "温馨提示"

                    override fun getContent() = getString(R.string.explanation_make_love)
                })
        }

        ivFolicAcid.setOnClickListener {
            ExplanationDialog().show(childFragmentManager, ExplanationDialog::class.java.simpleName,
                object : ExplanationDialog.ExplanationData {
                    override fun getTitle() = "温馨提示"

                    override fun getContent() = getString(R.string.explanation_folic_acid)
                })
        }

        ivWeight.setOnClickListener {
            ExplanationDialog().show(childFragmentManager, ExplanationDialog::class.java.simpleName,
                object : ExplanationDialog.ExplanationData {
                    override fun getTitle() = "温馨提示"

                    override fun getContent() = getString(R.string.explanation_weight)
                })
        }

        ivTemperature.setOnClickListener {
            ExplanationDialog().show(childFragmentManager, ExplanationDialog::class.java.simpleName,
                object : ExplanationDialog.ExplanationData {
                    override fun getTitle() = "温馨提示"

                    override fun getContent() = getString(R.string.explanation_temperature)
                })
        }

        tvChange.setOnClickListener {
            ChooseStatusActivity.start(mContext)
        }

        mCalendarView.listener = object : CalendarView.OnItemClickListener {
            override fun onItemClick(data: DayBeen, row: Int, col: Int) {

                val clickedTime = try {
                    SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(data.date).time
                } catch (e: ParseException) {
                    e.printStackTrace()
                    0L
                }
                // The title follows the tapped day's month even when the day turns out to be in
                // the future.
                tvTitle.text = SimpleDateFormat("yyyy年MM月").format(clickedTime)

                // Future days have nothing to record
                if (System.currentTimeMillis() < TimeUtils.parseToMillis(data.date)) {
                    linearContent.visibility = View.GONE
                    tvEmpty.visibility = View.VISIBLE
                    return
                } else {
                    linearContent.visibility = View.VISIBLE
                    tvEmpty.visibility = View.GONE
                }

                // Clears the highlight on the previously selected day before switching to the new
                // one.
                specialMap[currentDate]?.let {
                    it.isSelect = false
                }

                currentDate = data.date

                data.dayAttrs.let {
                    // A day with no attributes gets a fresh selected entry so the calendar can
                    // highlight it; bindDayAttrs(null) then changes no views.
                    if (null == it) {
                        specialMap[currentDate] = DayAttrsBeen(true)
                        bindDayAttrs(it)
                    } else {
                        specialMap[currentDate] = it.apply {
                            isSelect = true
                        }
                        bindDayAttrs(it)
                    }
                }

                // Pushes the updated cache to the calendar so the new highlight is drawn.
                mCalendarView.setSpecialMap(specialMap)
            }
        }

        mCalendarView.onScrollListener = object : CalendarView.OnScrollListener {
            override fun onScroll(startTime: Long, endTime: Long) {
                tvTitle.text = SimpleDateFormat("yyyy年MM月").format(startTime)

                specialMap[currentDate]?.let {
                    it.isSelect = false
                }

                // Scrolling selects the first day of the visible range, the same start time used
                // for the title.
                currentDate = SimpleDateFormat("yyyy-MM-dd").format(startTime)

                // The lookup happens before a placeholder is inserted, so dayAttrs is null for an
                // uncached day and bindDayAttrs leaves the panel as it was.
                val dayAttrs = specialMap[currentDate]
                dayAttrs?.let {
                    specialMap[currentDate] = it.apply {
                        isSelect = true
                    }
                } ?: kotlin.run {
                    specialMap[currentDate] = DayAttrsBeen(true)
                }

                bindDayAttrs(dayAttrs)

                // Loads the month at the range's end time with mode 2, and showDayAttrs only
                // rebinds the panel for mode 1, so this fetch never overwrites the panel.
                mPresenter.loadUserCalendar(endTime.toString(), specialMap, false, 2)

                // Redraws the calendar one second later with whatever specialMap then holds;
                // onDestroyView removes this callback.
                handler.postDelayed({
                    mCalendarView.setSpecialMap(specialMap)
                }, 1000)
            }
        }

        // Seeds today's entry as selected before the first draw, so a highlight shows before any
        // data loads.
        specialMap[currentDate] = DayAttrsBeen(true)

        mCalendarView.setSpecialMap(specialMap)

        // Initial fetch covers this month and both neighbouring months.
        loadMonthRecords(System.currentTimeMillis())
    }

    @SuppressLint("SetTextI18n")
    override fun showWeightResult(result: Boolean, weight: String) {
        if (result) {
            // Updates the cached day only on success, so tapping away and back keeps showing the
            // saved weight; on failure the add view comes back.
            specialMap[currentDate]?.let {
                it.weight = weight.toFloat()
            }
            tvWeight.visibility = View.VISIBLE
            avWeight.visibility = View.GONE
            tvWeight.text = "${weight}kg"
        } else {
            tvWeight.visibility = View.GONE
            avWeight.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showTemperatureResult(result: Boolean, temperature: String) {
        if (result) {
            // Same pattern as weight: cache the saved value, then swap the add view for the value
            // text.
            specialMap[currentDate]?.let {
                it.temperature = temperature.toFloat()
            }
            tvTemperature.text = "${temperature}℃"
            tvTemperature.visibility = View.VISIBLE
            avTemperature.visibility = View.GONE
        } else {
            tvTemperature.visibility = View.GONE
            avTemperature.visibility = View.VISIBLE
        }
    }

    override fun showFolicAcidResult(result: Boolean) {
        if (result) {
            specialMap[currentDate]?.let {
                // The toggle was already flipped by the click handler, so its current isSelected
                // state is the value that was saved.
                it.asFolate = sbFolicAcid.isSelected
            }
        }
    }

    override fun showMakeLoveResult(result: Boolean) {
        if (result) {
            specialMap[currentDate]?.let {
                it.asMkLove = sbLove.isSelected
            }
        }
    }

    override fun showMenstruationResult(result: Boolean) {
        if (result) {
            // A period change can alter several nearby days, so the selected month and both
            // neighbours are reloaded; the mode 1 call rebinds the selected day.
            val currentTime = TimeUtils.parseToMillis(currentDate)
            loadMonthRecords(currentTime)
        }
    }

    override fun lazyLoad() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ready_record_home
    }

    // Loads the given month and its neighbouring months
    private fun loadMonthRecords(currentTime: Long) {
        Calendar.getInstance().let {
            // The base month uses mode 1 so showDayAttrs rebinds the selected day; neighbours use
            // mode 2 and only refresh the calendar.
            mPresenter.loadUserCalendar(currentTime.toString(), specialMap, true, 1)

            // Each neighbour is computed from a cleared Calendar set back to currentTime, so the
            // -1 and +1 month shifts do not stack; Calendar clamps the day, so a date on the 31st
            // moves back into February as the last day of February.
            it.clear()
            it.setTime(Date(currentTime))
            it.add(Calendar.MONTH, -1)
            mPresenter.loadUserCalendar(it.time.time.toString(), specialMap, true, 2)

            it.clear()
            it.setTime(Date(currentTime))
            it.add(Calendar.MONTH, 1)
            mPresenter.loadUserCalendar(it.time.time.toString(), specialMap, true, 2)
        }
    }

    override fun showDayAttrs(results: LinkedHashMap<String, DayAttrsBeen>, mode: Int) {
        // Merges rather than replaces, so entries from other months and the selection flag stay in
        // place unless the results carry the same key.
        specialMap.putAll(results)
        mCalendarView.setSpecialMap(specialMap)
        if (mode == 1) {
            bindDayAttrs(specialMap[currentDate])
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindDayAttrs(been: DayAttrsBeen?) {
        been?.let { daily ->
            sbLove.isSelected = daily.asMkLove
            sbFolicAcid.isSelected = daily.asFolate
            // A weight of exactly 0 counts as "not recorded" and shows the add view; temperature
            // follows the same rule.
            if (daily.weight != 0.0f) {
                avWeight.visibility = View.GONE
                tvWeight.visibility = View.VISIBLE
                tvWeight.text = "${daily.weight}kg"
            } else {
                avWeight.visibility = View.VISIBLE
                tvWeight.visibility = View.GONE
            }

            if (daily.temperature != 0.0f) {
                tvTemperature.visibility = View.VISIBLE
                avTemperature.visibility = View.GONE
                tvTemperature.text = "${daily.temperature}℃"
            } else {
                tvTemperature.visibility = View.GONE
                avTemperature.visibility = View.VISIBLE
            }
            LogUtils.d(
                "stage->${daily.stage}",
                "ReadyRecordHomeFragment"
            )
            // Any stage other than 2 derives the period action from day distances; stage 2 uses
            // mensesStatus directly.
            if (daily.stage != 2) {
                sbMenstruation.isSelected = false
                // With an empty recordDate, nothing else in this branch runs, so menstruationType,
                // firstTime and secondTime keep the values from the last day bound.
                if (!TextUtils.isEmpty(daily.recordDate)) {
                    if (!TextUtils.isEmpty(daily.lastMensesDate)
                        && !TextUtils.isEmpty(daily.nextMensesDate)
                    ) {
                        // Day distances between the recorded day and the surrounding periods
                        val currentDay = java.lang.Long.parseLong(daily.recordDate)
                        val lastDay = java.lang.Long.parseLong(daily.lastMensesDate)
                        val nextDay = java.lang.Long.parseLong(daily.nextMensesDate)
                        // Whole days by integer division, truncated toward zero. Example: last
                        // period 3 days before, next 20 days after gives resultCurrent 3,
                        // resultNext 20, result 23.
                        val resultCurrent = ((currentDay - lastDay) / (24 * 60 * 60 * 1000)).toInt()
                        val resultNext = ((nextDay - currentDay) / (24 * 60 * 60 * 1000)).toInt()
                        val result = ((nextDay - lastDay) / (24 * 60 * 60 * 1000)).toInt()
                        // If the previous and next period starts are at most 5 days apart, the
                        // button becomes the hint-only code 6.
                        if (result <= 5) {
                            menstruationType = 6
                        } else if (resultCurrent <= 5) {
                            tvMenstruation.text = "大姨妈走啦"
                            menstruationType = 4
                            secondTime = daily.recordDate
                            firstTime = daily.lastMensesDate
                            if (resultNext < 5) {
                                menstruationType = 6
                            }
                        } else if (resultNext < 5) {
                            tvMenstruation.text = "大姨妈来啦"
                            menstruationType = 3
                            firstTime = daily.recordDate
                            secondTime = daily.nextMensesDate
                        } else if (resultNext > menstruationDays + 5) {
                            tvMenstruation.text = "大姨妈来啦"
                            menstruationType = 1
                            firstTime = daily.recordDate
                            secondTime = Calendar.getInstance().let { calendar ->
                                calendar.clear()
                                calendar.setTime(Date(java.lang.Long.parseLong(daily.recordDate)))
                                calendar.add(Calendar.DAY_OF_MONTH, menstruationDays)
                                calendar.time.time.toString()
                            }
                        } else {
                            // Remaining case, resultNext between 5 and menstruationDays + 5: code
                            // 3 again, but starting from daily.currentTime instead of recordDate.
                            tvMenstruation.text = "大姨妈来啦"
                            menstruationType = 3
                            secondTime = daily.nextMensesDate
                            firstTime = daily.currentTime
                        }
                    } else {
                        // Without last or next period dates, the code is always 1 and covers
                        // recordDate plus menstruationDays days.
                        tvMenstruation.text = "大姨妈来啦"
                        menstruationType = 1
                        LogUtils.d(
                            "recordDate1->${daily.recordDate}",
                            "ReadyRecordHomeFragment"
                        )
                        firstTime = daily.recordDate
                        secondTime = Calendar.getInstance().let { calendar ->
                            calendar.clear()
                            calendar.setTime(Date(java.lang.Long.parseLong(daily.recordDate)))
                            calendar.add(Calendar.DAY_OF_MONTH, menstruationDays)
                            calendar.time.time.toString()
                        }
                    }
                }
            } else {
                // Inside a period (stage 2): status 0 gives code 5, status 1 gives code 2 with the
                // button selected, and status 2 gives the hint code 7 with no times set. Any other
                // status leaves all three fields unchanged.
                when (daily.mensesStatus) {
                    0 -> {
                        tvMenstruation.text = "大姨妈走啦"
                        sbMenstruation.isSelected = false
                        menstruationType = 5
                        firstTime = daily.recordDate
                        secondTime = daily.nextMensesDate
                    }
                    1 -> {
                        tvMenstruation.text = "大姨妈来啦"
                        sbMenstruation.isSelected = true
                        menstruationType = 2
                        firstTime = daily.recordDate
                        secondTime = daily.nextMensesDate
                    }
                    2 -> {
                        tvMenstruation.text = "大姨妈走啦"
                        sbMenstruation.isSelected = true
                        menstruationType = 7
                    }
                }
            }
        }
    }
}
