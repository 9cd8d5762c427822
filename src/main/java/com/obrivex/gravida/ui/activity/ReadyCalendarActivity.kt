/*
 * Runs the pregnancy-preparation calendar screen: a calendar widget, plus a panel for the selected
 * day with intercourse and folic-acid toggles, weight and temperature entries, and a menstruation
 * button. Day data is kept in specialDayMap, keyed by "yyyy-MM-dd" strings. The presenter fills
 * this map through showCalendarAttrs, and the same map is pushed to the widget with setSpecialMap.
 * updateDayView fills the panel from one day's entry and also sets menstruationStatus, firstTime
 * and secondTime, which the menstruation button later submits. The show*State and show*Result
 * callbacks write saved values back into the selectedDate entry. initView wires the listeners,
 * marks today as selected and only then loads three months of records.
 */
package com.obrivex.gravida.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.obrivex.gravida.extends_.clickWithTrigger
import android.text.TextUtils
import android.view.View
import com.dratetix.lib_calendarview.entity.DayAttrsBeen
import com.dratetix.lib_calendarview.entity.DayBeen
import com.dratetix.lib_calendarview.utils.TimeUtils
import com.dratetix.lib_calendarview.widget.CalendarView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.request.RQMakeLoveBeen
import com.obrivex.gravida.entity.request.RQMenstruation
import com.obrivex.gravida.entity.request.RQTemperature
import com.obrivex.gravida.entity.request.RQWeightBeen
import com.obrivex.gravida.mvp.contract.ReadyCalendarContract
import com.obrivex.gravida.mvp.presenter.ReadyCalendarPresenterImpl
import com.obrivex.gravida.ui.dialog.ExplanationDialog
import com.obrivex.gravida.ui.dialog.HintDailog
import com.obrivex.gravida.ui.dialog.InputUserInfoDialog
import com.obrivex.gravida.utils.LogUtils
import com.obrivex.gravida.utils.SharedPrefUtil
import kotlinx.android.synthetic.main.activity_ready_calendar.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

/**
 * 备孕日历页面
 */
class ReadyCalendarActivity : BaseMVPActivity<ReadyCalendarPresenterImpl>(), ReadyCalendarContract.View {
    /**
     * Presenter callback after an intercourse save. On success it copies the toggle's current
     * state into the selected day's entry so the map matches the button. If that date has no
     * entry, nothing is stored.
     */
    override fun showMakeLoveState(state: Boolean) {
        if (state) {
            specialDayMap[selectedDate]?.asMkLove = sbLove.isSelected
        }
    }

    /**
     * A saved period changes predictions across months, not one field, so success reloads the
     * selected month and both neighbouring months instead of patching the entry.
     */
    override fun showMenstruationState(state: Boolean) {
        if (state) {
            loadRecordsAround(TimeUtils.parseToMillis(selectedDate))
        }
    }

    /**
     * Same pattern as the intercourse callback: on success the folic-acid toggle state is copied
     * into the selected day's entry.
     */
    override fun showFolicAcidState(state: Boolean) {
        if (state) {
            specialDayMap[selectedDate]?.asFolate = sbFolicAcid.isSelected
        }
    }

    /**
     * Created lazily on first access, so the presenter receives the fully constructed activity.
     */
    override val mPresenter: ReadyCalendarPresenterImpl by lazy { ReadyCalendarPresenterImpl(this) }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the delayed setSpecialMap posted in onScroll so it cannot run after the views are
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        fun start(context: Context) {
            // The intent is built from the application context but started with the caller's
            // context.
            val intent = Intent(context.applicationContext, ReadyCalendarActivity::class.java)
            context.startActivity(intent)
        }
    }


    /**
     * 需要标记的日期map
     */
    private val specialDayMap: LinkedHashMap<String, DayAttrsBeen> = LinkedHashMap<String, DayAttrsBeen>()

    /**
     * On success the typed value is parsed with toFloat, which throws NumberFormatException for
     * non-numeric text, and stored. On failure the add button is shown again in place of the
     * value.
     */
    override fun showTemperatureResult(state: Boolean, temperature: String) {
        if (state) {
            specialDayMap[selectedDate]?.temperature = temperature.toFloat()
            tvTemperature.text = temperature + "℃"
            tvTemperature.visibility = View.VISIBLE
            avTemperature.visibility = View.GONE
        } else {
            tvTemperature.visibility = View.GONE
            avTemperature.visibility = View.VISIBLE
        }
    }


    /**
     * 加载连续3个月的记录
     */
    private fun loadRecordsAround(timeStamp: Long) {
        // Requests the month of timeStamp with type 1, which also refreshes the day panel in
        // showCalendarAttrs. The previous and next months use type 2, which only merge into the
        // map.
        val calendar = Calendar.getInstance()
        mPresenter.loadCalendarData(timeStamp.toString(), specialDayMap, true, 1)

        // Both offsets start again from the original timestamp rather than adding up. Calendar
        // clamps the day: the 31st of March minus one month gives the last day of February.
        calendar.clear()
        calendar.time = Date(timeStamp)
        calendar.add(Calendar.MONTH, -1)
        mPresenter.loadCalendarData(calendar.time.time.toString(), specialDayMap, true, 2)

        calendar.clear()
        calendar.time = Date(timeStamp)
        calendar.add(Calendar.MONTH, 1)
        mPresenter.loadCalendarData(calendar.time.time.toString(), specialDayMap, true, 2)
    }

    /**
     * 输入数据的弹窗
     */
    private val inputDailog: InputUserInfoDialog by lazy {
        // Both modes convert selectedDate to midnight in the device's default time zone (the
        // locale only affects symbols). If parsing throws, the request carries "0" as its date.
        InputUserInfoDialog { data, mode ->
            when (mode) {
                InputUserInfoDialog.TY_WEIGHT -> {
                    val timeMillis = try {
                        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(selectedDate).time
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        0L
                    }
                    mPresenter.saveWeight(RQWeightBeen(timeMillis.toString(), data), data)
                }
                InputUserInfoDialog.TY_TEMPERATE -> {
                    val timeMillis = try {
                        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(selectedDate).time
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        0L
                    }
                    // The request carries data converted to a float, while the raw string is
                    // passed on so the result callback can display it unchanged.
                    mPresenter.saveTemperature(RQTemperature(timeMillis.toString(), data.toFloat()), data)
                }
            }
        }
    }

    /**
     * 提示弹窗
     */
    private val hintDialog: HintDailog by lazy {
        // Built once on first use and reused for every hint message.
        HintDailog()
    }

    /**
     * 当前选中的日期
     */
    private var selectedDate: String = SimpleDateFormat("yyyy-MM-dd").format((System.currentTimeMillis()))

    /**
     * 经期记录的状态，提交时作为type，为6和7时只弹出提示
     */
    private var menstruationStatus = 1

    /**
     * 每个人都有所不同的经期时长
     */
    private val mensesDuration = SharedPrefUtil.open("GRAVIDA").getInt("mensesDuration")

    /**
     * 提交经期记录的第一个时间戳
     */
    private var firstTime = "0"
    /**
     * 提交经期记录的第二个时间戳
     */
    private var secondTime = "0"
    /**
     * Later results replace earlier map entries for the same date key. Only type 1 loads refresh
     * the panel for the selected day.
     */
    override fun showCalendarAttrs(results: LinkedHashMap<String, DayAttrsBeen>, type: Int) {
        specialDayMap.putAll(results)
        mCalendarView.setSpecialMap(specialDayMap)
        if (type == 1) {
            updateDayView(specialDayMap[selectedDate])
        }
    }

    /**
     * ui的显示
     */
    @SuppressLint("SetTextI18n")
    private fun updateDayView(been: DayAttrsBeen?) {
        // A null entry leaves the panel, and the menstruation status and timestamps, as they were
        // for the previously shown day.
        if (been != null) {
            sbLove.isSelected = been.asMkLove
            sbFolicAcid.isSelected = been.asFolate
            // A weight or temperature of 0 counts as "not recorded", so the add button is shown
            // instead of a value.
            if (been.weight != 0F) {
                avWeight.visibility = View.GONE
                tvWeight.visibility = View.VISIBLE
                tvWeight.text = "${been.weight}kg"
            } else {
                avWeight.visibility = View.VISIBLE
                tvWeight.visibility = View.GONE
            }
            if (been.temperature != 0F) {
                tvTemperature.visibility = View.VISIBLE
                avTemperature.visibility = View.GONE
                tvTemperature.text = "${been.temperature}℃"
            } else {
                tvTemperature.visibility = View.GONE
                avTemperature.visibility = View.VISIBLE
            }
            LogUtils.logError("stage->${been.stage}", "ReadyCalendarActivity")
            // For any stage other than 2, the toggle is cleared and the status and window are
            // derived from recordDate and the predicted dates. Stage 2 takes them from
            // mensesStatus.
            if (been.stage != 2) {
                sbMenstruation.isSelected = false
                // An empty recordDate leaves menstruationStatus, firstTime and secondTime
                // unchanged from earlier calls.
                if (!TextUtils.isEmpty(been.recordDate)) {
                    //有上次和下次的预测时间
                    if (!TextUtils.isEmpty(been.lastMensesDate) && !TextUtils.isEmpty(been.nextMensesDate)) {
                        val timeMillis = been.recordDate.toLong() //记录的时间
                        val lastTime = been.lastMensesDate.toLong() //预测上次时间
                        val nextTime = been.nextMensesDate.toLong() //预测下次时间
                        // Integer division by 86,400,000 ms truncates toward zero, so a record 3.9
                        // days after the last period gives 3.
                        val days1 = ((timeMillis - lastTime) / (1000 * 60 * 60 * 24)).toInt() //和上次时间相差几天
                        val days2 = ((nextTime - timeMillis) / (1000 * 60 * 60 * 24)).toInt() //和下次时间相差几天
                        val days3 = ((nextTime - lastTime) / (1000 * 60 * 60 * 24)).toInt() //上次和下次时间相差几天
                        // The first matching branch wins. Example with last period on day 0 and
                        // next on day 28: a record on day 3 gives days1=3 and status 4, running
                        // from the last date to the record. A record on day 25 gives days2=3 and
                        // status 3, running from the record to the next date. With mensesDuration
                        // 5, a record on day 10 has days2=18 > 10, giving status 1 over record+5
                        // days. A record on day 20 falls to the else branch.
                        when {
                            days3 <= 5 -> {
                                // Status 6 makes the button show a hint only; the timestamps are
                                // left as they were.
                                menstruationStatus = 6
                            }
                            days1 <= 5 -> {
                                tvMenstruation.text = "大姨妈走啦"
                                menstruationStatus = 4
                                secondTime = been.recordDate
                                firstTime = been.lastMensesDate
                                // Here the day is close to both the last and the next period, so
                                // status 4 is overridden by the hint-only status.
                                if (days2 < 5) {
                                    menstruationStatus = 6
                                }
                            }
                            days2 < 5 -> {
                                tvMenstruation.text = "大姨妈来啦"
                                menstruationStatus = 3
                                firstTime = been.recordDate
                                secondTime = been.nextMensesDate
                            }
                            days2 > mensesDuration + 5 -> {
                                tvMenstruation.text = "大姨妈来啦"
                                menstruationStatus = 1
                                firstTime = been.recordDate
                                // Adding whole days with Calendar.DATE rolls across month and year
                                // ends, so the second timestamp is recordDate plus mensesDuration
                                // days.
                                val calendar = Calendar.getInstance()
                                calendar.clear()
                                val recordTimeMillis = been.recordDate.toLong()
                                calendar.time = Date(recordTimeMillis)
                                calendar.add(Calendar.DATE, mensesDuration)
                                secondTime = calendar.time.time.toString()
                            }
                            else -> {
                                tvMenstruation.text = "大姨妈来啦"
                                menstruationStatus = 3
                                secondTime = been.nextMensesDate
                                firstTime = been.currentTime
                            }
                        }
                    } else {//无预测时间
                        // With no predictions the status is 1, and the window runs from recordDate
                        // for mensesDuration days.
                        tvMenstruation.text = "大姨妈来啦"
                        menstruationStatus = 1
                        LogUtils.logError("recordDate1->${been.recordDate}", "ReadyCalendarActivity")
                        firstTime = been.recordDate
                        val calendar = Calendar.getInstance()
                        calendar.clear()
                        val recordTimeMillis = been.recordDate.toLong()
                        calendar.time = Date(recordTimeMillis)
                        calendar.add(Calendar.DATE, mensesDuration)
                        secondTime = calendar.time.time.toString()
                    }
                }
            } else {
                // mensesStatus values other than 0, 1 and 2 leave the toggle, status and
                // timestamps unchanged.
                when (been.mensesStatus) {
                    0 -> {
                        tvMenstruation.text = "大姨妈走啦"
                        sbMenstruation.isSelected = false
                        menstruationStatus = 5
                        firstTime = been.recordDate
                        secondTime = been.nextMensesDate
                    }
                    1 -> {
                        tvMenstruation.text = "大姨妈来啦"
                        sbMenstruation.isSelected = true
                        menstruationStatus = 2
                        firstTime = been.recordDate
                        secondTime = been.nextMensesDate
                    }
                    2 -> {
                        tvMenstruation.text = "大姨妈走啦"
                        sbMenstruation.isSelected = true
                        // Status 7 only shows a hint when clicked, so its timestamps are not set.
                        menstruationStatus = 7
                    }
                }
            }

        }
    }

    override fun initView(extras: Bundle?) {
        super.initView(extras)
        // Opens the screen that edits period settings.
        tvRight.clickWithTrigger {
            SetMensesInfoActivity.start(this)
        }
        // The title starts on the current month and is changed later by day taps and scrolling.
        tvTitle.text = SimpleDateFormat("yyyy年MM月").format(System.currentTimeMillis())

        sbMenstruation.clickWithTrigger {
            // Statuses 6 and 7 only show hints. Every other status is submitted as the request
            // type, together with the two timestamps set by the last updateDayView.
            if (menstruationStatus != 6) {
                if (menstruationStatus == 7) {
                    hintDialog.show(
                        supportFragmentManager,
                        HintDailog::class.java.simpleName,
                        "如果当前不是大姨妈走的日子，请选中实际走了的日期进行记录"
                    )
                } else {
                    //保存经期记录
                    val menstruation = RQMenstruation()
                    menstruation.type = menstruationStatus
                    menstruation.firstTime = firstTime
                    menstruation.secondTime = secondTime
                    mPresenter.saveMenstruation(menstruation)
                }
            } else {
                //计算可能有问题，需要弹窗提示用户
                hintDialog.show(
                    supportFragmentManager,
                    HintDailog::class.java.simpleName,
                    "经期来的如此频繁，是不是记错了？"
                )
            }

        }
        sbLove.clickWithTrigger {
            // The toggle flips before the request is built, so the request carries the new state.
            // The map entry changes only when showMakeLoveState reports success.
            it.isSelected = !it.isSelected
            //保存当天的同房记录
            val makeLoveBeen = RQMakeLoveBeen()
            makeLoveBeen.status = if (it.isSelected) "1" else "0"
            val timeMillis = try {
                SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(selectedDate).time
            } catch (e: ParseException) {
                e.printStackTrace()
                0L
            }
            makeLoveBeen.recordDate = timeMillis.toString()
            mPresenter.saveMakeLove(makeLoveBeen)
        }
        sbFolicAcid.clickWithTrigger {
            it.isSelected = !it.isSelected
            //保存当天的叶酸记录
            val folicAcidBeen = RQMakeLoveBeen()
            folicAcidBeen.status = if (it.isSelected) "1" else "0"
            val timeMillis = try {
                SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(selectedDate).time
            } catch (e: ParseException) {
                e.printStackTrace()
                0L
            }
            folicAcidBeen.recordDate = timeMillis.toString()
            mPresenter.saveFolicAcid(folicAcidBeen)
        }

        avWeight.setOnClickListener {
            // The dialog receives the selected date and a mode, and its result returns through the
            // inputDailog lambda, which picks the save call by mode.
            inputDailog.show(supportFragmentManager, InputUserInfoDialog::class.java.simpleName, selectedDate, InputUserInfoDialog.TY_WEIGHT)
        }
        avTemperature.setOnClickListener {
            inputDailog.show(supportFragmentManager, InputUserInfoDialog::class.java.simpleName, selectedDate, InputUserInfoDialog.TY_TEMPERATE)
        }
        // Each explanation tap creates a new dialog, whose anonymous ExplanationData supplies a
        // fixed title and one string resource.
        ivMakeLove.setOnClickListener {
            //同房说明
            ExplanationDialog().show(
                supportFragmentManager,
                ExplanationDialog::class.java.simpleName,
                object : ExplanationDialog.ExplanationData {
                    override fun getTitle(): String {
                        return "温馨提示"
                    }

                    override fun getContent(): String {
                        return getString(R.string.explanation_make_love)
                    }

                })
        }
        ivFolicAcid.setOnClickListener {
            //叶酸说明
            ExplanationDialog().show(
                supportFragmentManager,
                ExplanationDialog::class.java.simpleName,
                object : ExplanationDialog.ExplanationData {
                    override fun getTitle(): String {
                        return "温馨提示"
                    }

                    override fun getContent(): String {
                        return getString(R.string.explanation_folic_acid)
                    }
                })
        }
        ivWeight.setOnClickListener {
            //体重说明
            ExplanationDialog().show(
                supportFragmentManager,
                ExplanationDialog::class.java.simpleName,
                object : ExplanationDialog.ExplanationData {
                    override fun getTitle(): String {
                        return "温馨提示"
                    }

                    override fun getContent(): String {
                        return getString(R.string.explanation_weight)
                    }
                })
        }
        ivTemperature.setOnClickListener {
            //体温说明
            ExplanationDialog().show(
                supportFragmentManager,
                ExplanationDialog::class.java.simpleName,
                object : ExplanationDialog.ExplanationData {
                    override fun getTitle(): String {
                        return "温馨提示"
                    }

                    override fun getContent(): String {
                        return getString(R.string.explanation_temperature)
                    }
                })
        }
        // Tapping a day later than now hides the panel and keeps the current selection. Tapping
        // today or an earlier day moves the selection there.
        mCalendarView.listener = object : CalendarView.OnItemClickListener {
            override fun onItemClick(been: DayBeen, row: Int, pos: Int) {
                val timeMillis = try {
                    SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(been.date).time
                } catch (e: ParseException) {
                    e.printStackTrace()
                    0L
                }
                tvTitle.text = SimpleDateFormat("yyyy年MM月").format(timeMillis)
                // Today parses to a time at or before now, so it still counts as selectable,
                // assuming TimeUtils.parseToMillis returns that date's start.
                if (System.currentTimeMillis() < TimeUtils.parseToMillis(been.date)) {
                    linearContent.visibility = View.GONE
                    tvEmpty.visibility = View.VISIBLE
                } else {
                    linearContent.visibility = View.VISIBLE
                    tvEmpty.visibility = View.GONE
                    //取消最近一次选中
                    specialDayMap[selectedDate]?.isSelect = false

                    selectedDate = been.date
                    val dayAttrs = been.dayAttrs
                    if (dayAttrs == null) {
                        specialDayMap[selectedDate] = DayAttrsBeen(isSelect = true)
                    } else {
                        specialDayMap[selectedDate] = dayAttrs.apply { isSelect = true }
                    }
                    // The panel is filled from the tapped cell's own attributes, not from the map.
                    // A day without attributes therefore leaves the panel as it was.
                    updateDayView(dayAttrs)
                    mCalendarView.setSpecialMap(specialDayMap)
                }

            }
        }
        mCalendarView.onScrollListener = object : CalendarView.OnScrollListener {
            override fun onScroll(currentTimeMillis: Long, lastMonthTimeMillis: Long) {
                tvTitle.text = SimpleDateFormat("yyyy年MM月").format(currentTimeMillis)
                //取消最近一次选中
                specialDayMap[selectedDate]?.isSelect = false

                // Scrolling moves the selection to the day given by currentTimeMillis and marks it
                // in the map, the same way a tap does.
                selectedDate = SimpleDateFormat("yyyy-MM-dd").format(currentTimeMillis)
                val dayAttrs = specialDayMap[selectedDate]
                if (dayAttrs == null) {
                    specialDayMap[selectedDate] = DayAttrsBeen(isSelect = true)
                } else {
                    specialDayMap[selectedDate]?.isSelect = true
                }
                updateDayView(dayAttrs)
                // Loads the month for lastMonthTimeMillis as type 2, so the map is merged but the
                // panel is not refreshed.
                mPresenter.loadCalendarData(lastMonthTimeMillis.toString(), specialDayMap, false, 2)

                // The map is pushed to the widget again after one second. The pending call is
                // removed in onDestroy.
                handler.postDelayed({ mCalendarView.setSpecialMap(specialDayMap) }, 1000)
            }

        }

        // Today's entry is marked selected and shown before any data arrives. Later merges by date
        // key can replace this entry.
        specialDayMap[selectedDate] = DayAttrsBeen(isSelect = true)
        mCalendarView.setSpecialMap(specialDayMap)

        // Starts the first three-month load around the current time.
        loadRecordsAround(System.currentTimeMillis())
    }

    @SuppressLint("SetTextI18n")
    override fun showWeightResult(state: Boolean, weight: String) {
        if (state) {
            specialDayMap[selectedDate]?.weight = weight.toFloat()
            tvWeight.visibility = View.VISIBLE
            avWeight.visibility = View.GONE
            tvWeight.text = "${weight}kg"
        } else {
            tvWeight.visibility = View.GONE
            avWeight.visibility = View.VISIBLE
        }
    }


    override fun getLayoutId(): Int {
        // Supplies the layout whose views the synthetic imports refer to.
        return R.layout.activity_ready_calendar
    }
}
