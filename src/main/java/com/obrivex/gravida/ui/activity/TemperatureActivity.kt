/*
 * Shows a scrollable temperature chart, lets the user enter a value for a tapped entry, and
 * manages a daily reminder with an on/off switch and a time picker. initView wires the clicks and
 * asks the presenter for the reminder setting and for temperatures at the current time; the
 * presenter answers through the show* callbacks. calendarEventParams is shared mutable state: the
 * picker writes into it, and the load, update and disable calls all receive the same object.
 * Saving depends on order: a chart click sets selectedIndex before the dialog opens, and the
 * dialog callback sets pendingTemperature before saveTemperature, so showSaveResult can patch the
 * chart in place.
 */
package com.obrivex.gravida.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.request.RQTemperature
import com.obrivex.gravida.entity.response.RemindSettingBeen
import com.obrivex.gravida.entity.response.TemperatureBeen
import com.obrivex.gravida.extends_.clickWithTrigger
import com.obrivex.gravida.mvp.contract.TemperatureContract
import com.obrivex.gravida.mvp.presenter.TemperaturePresenterImpl
import com.obrivex.gravida.ui.dialog.InputTemperatureDialog
import com.obrivex.gravida.utils.LogUtils
import com.obrivex.gravida.utils.ToastUtils
import com.obrivex.gravida.widget.temperature.TemperatureView
import kotlinx.android.synthetic.main.activity_temperature.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class TemperatureActivity : BaseMVPActivity<TemperaturePresenterImpl>(), TemperatureContract.View {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context.applicationContext, TemperatureActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in initView; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mTemperatureView: TemperatureView<TemperatureBeen>

    override val mPresenter: TemperaturePresenterImpl by lazy { TemperaturePresenterImpl(this) }

    private val inputTmDialog by lazy {
        // Built on first show; the callback receives the value the user entered.
        InputTemperatureDialog {
            // The value is kept so that showSaveResult can copy it into the local list without
            // reloading.
            pendingTemperature = it
            mPresenter.saveTemperature(it)
        }
    }


    // 事件提醒参数
    private val calendarEventParams by lazy {
        // Defaults are 8:00, reminder off. The picker overwrites hour and minute, and those values
        // stay here for later disable calls.
        RemindSettingBeen(
            title = "体温记录",
            description = "体温记录",
            uid = "10000",
            remindTimeHour = 8,
            remindTimeMinute = 0,
            isSelect = false
        )
    }

    /**
     * The run block below executes once, when this lazy value is first built. The picker's preset
     * time therefore comes from calendarEventParams as it was at first show, and later changes do
     * not move it.
     */
    private val remindTime by lazy {
        TimePickerBuilder(
            this,
            OnTimeSelectListener { date, _ ->
                date?.let {
                    // The 24-hour pattern turns a pick of 8:05 into the switch text "08:05".
                    val format = SimpleDateFormat("HH:mm")
                    val dateStr = format.format(date.time)
                    mSwitchButton.text = dateStr
                    val calendar = Calendar.getInstance()
                    calendar.time = date
                    // Hour and minute are copied into the shared params before the update, so a
                    // later disableRemind sends the same time.
                    calendarEventParams.remindTimeMinute = calendar.get(Calendar.MINUTE)
                    calendarEventParams.remindTimeHour = calendar.get(Calendar.HOUR_OF_DAY)
                    mPresenter.updateRemindSetting(calendarEventParams)
                }
            }
        )
            .setType(booleanArrayOf(false, false, false, true, true, false))
            .setCancelText("取消")
            .setCancelColor(ContextCompat.getColor(this, R.color.color_text))
            .setSubmitColor(ContextCompat.getColor(this, R.color.color_text))
            .setSubmitText("完成")
            .setSubCalSize(17)
            .setTitleText("提醒时间")
            .setTitleBgColor(Color.parseColor("#F5F5F5"))
            .setTitleColor(ContextCompat.getColor(this, R.color.color_main))
            .setTitleSize(24)
            .run {
                // 默认选中已设置的提醒时间
                val calendar = Calendar.getInstance()
                // The text has no zero padding: hour 8 and minute 0 give "8:0". The HH:mm parse
                // still reads this as 08:00.
                val timeStr =
                    "${calendarEventParams.remindTimeHour}:${calendarEventParams.remindTimeMinute}"

                // On a ParseException the time falls back to 0L, the epoch instant.
                val time = try {
                    SimpleDateFormat("HH:mm", Locale.CHINA).parse(timeStr).time
                } catch (e: ParseException) {
                    e.printStackTrace()
                    0L
                }
                // The parsed instant falls on the epoch day; only its hour and minute come from
                // the reminder.
                calendar.timeInMillis = time
                setDate(calendar)
            }
            .setTextColorCenter(ContextCompat.getColor(this, R.color.color_text))
            .setTextColorOut(Color.parseColor("#9C9EA8"))
            .isDialog(true)
            .build()
            .apply {
                // 设置宽度
                dialog.window!!.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The attributes are read, changed and written back, so the dialog sits at the
                // bottom over a half-dimmed screen.
                val lp = dialog.window!!.attributes
                lp.gravity = Gravity.BOTTOM
                lp.dimAmount = 0.5f
                dialog.window!!.attributes = lp
                dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
                // 弹窗内容贴底并铺满宽度
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
                )
                // With zero side margins and bottom gravity, the picker content fills the width
                // and sits on the bottom edge.
                params.leftMargin = 0
                params.rightMargin = 0
                dialogContainerLayout.layoutParams = params
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_temperature
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mTemperatureView = findViewById(R.id.mTemperatureView)
        mSwitchButton.clickWithTrigger {
            // Type 1 means on. Switching off sets 0 and disables at once. Switching on sets 1 and
            // opens the picker; the update is sent only when a time is chosen.
            if (mSwitchButton.type == 1) {
                mSwitchButton.type = 0
                mPresenter.disableRemind(calendarEventParams)
            } else {
                mSwitchButton.type = 1
                remindTime.show()
            }
        }

        // The request carries the defaults; showRemindSetting then fills in the switch text and
        // state.
        mPresenter.loadRemindSetting(calendarEventParams)

        ivRight.clickWithTrigger {
            WebActivity.start(
                this,
                "https://web.app.example/tempratureExplain.html", "体温说明"
            )
        }
        tvAnalysis.clickWithTrigger {
            WebActivity.start(
                this,
                "https://web.app.example/tempratureAnalyse.html", "体温分析"
            )
        }

        // 当前日期
        val mCalendar = Calendar.getInstance()
        // 星期几
        var mWay = ""
        // Every DAY_OF_WEEK value has a branch, so mWay always gets a weekday name.
        when (mCalendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> mWay = "星期一"
            Calendar.TUESDAY -> mWay = "星期二"
            Calendar.WEDNESDAY -> mWay = "星期三"
            Calendar.THURSDAY -> mWay = "星期四"
            Calendar.FRIDAY -> mWay = "星期五"
            Calendar.SATURDAY -> mWay = "星期六"
            Calendar.SUNDAY -> mWay = "星期天"

        }

        // Example: on a Monday the title reads "2024年03月04日  星期一", with two spaces before the
        // weekday.
        tvTitle.text =
            "${SimpleDateFormat("yyyy年MM月dd日").format(mCalendar.time.time)}  $mWay"

        // Only item clicks do anything; the other scroll callbacks are empty.
        mTemperatureView.listener = object : TemperatureView.OnScrollListener<TemperatureBeen> {
            override fun onIndexChanged(value: TemperatureBeen, position: Int) {

            }

            override fun onScrollSettled(value: TemperatureBeen, position: Int) {

            }

            override fun onItemClicked(value: TemperatureBeen, position: Int) {
                // This records which entry the dialog edits; showSaveResult writes the saved
                // value back at this index.
                selectedIndex = position
                LogUtils.d("TM->${value.temperatures}", "TemperatureActivity")
                inputTmDialog.show(supportFragmentManager, InputTemperatureDialog::class.java.simpleName, value)
            }

            override fun onScrollStarted(position: Int) {

            }
        }

        // The current time in milliseconds is sent as a decimal string.
        mPresenter.loadTemperatureByDate(System.currentTimeMillis().toString())
    }

    /**
     * Holds the last value sent for saving; it is null until the first save.
     */
    private var pendingTemperature: RQTemperature? = null
    /**
     * Defaults to 0, so the index points at the first entry until an item is clicked.
     */
    private var selectedIndex: Int = 0

    /**
     * The chart shows the list first. The same list and the current time then go back to the
     * presenter for a further load.
     */
    override fun showAllTemperatures(results: MutableList<TemperatureBeen>) {
        mTemperatureView.setData(results)
        mPresenter.loadTemperatures(System.currentTimeMillis().toString(), results)
    }

    override fun showRecentTemperatures(result: MutableList<TemperatureBeen>) {
        mTemperatureView.setData(result)
    }

    override fun showEnableResult(result: Boolean) {
        mSwitchButton.invalidateView()
    }

    /**
     * On success the dialog closes, and the pending value is written into the chart entry at
     * selectedIndex, which is then redrawn. On failure there is only a toast, and the chart keeps
     * its old value.
     */
    override fun showSaveResult(result: Boolean) {
        if (result) {
            ToastUtils.createInstance().show("录入成功")
            inputTmDialog.dismissDialog(inputTmDialog.isResumed)

            pendingTemperature?.let {
                // 更新本地
                mTemperatureView.data[selectedIndex].temperatures = it.temperature
                mTemperatureView.invalidate()
            }

        } else
            ToastUtils.createInstance().show("录入失败")
    }

    override fun showDisableResult(result: Boolean) {
        mSwitchButton.invalidateView()
    }

    override fun showRemindSetting(data: RemindSettingBeen) {
        // Single digits are padded, so hour 8 and minute 5 display as "08:05".
        val hours = if (data.remindTimeHour < 10) "0${data.remindTimeHour}" else "${data.remindTimeHour}"
        val minutes = if (data.remindTimeMinute < 10) "0${data.remindTimeMinute}" else "${data.remindTimeMinute}"
        mSwitchButton.text = "${hours}:${minutes}"
        // isSelect maps to type 1 or 0, the same encoding the switch click handler reads.
        mSwitchButton.type = (if (data.isSelect) 1 else 0)
        mSwitchButton.invalidateView()
    }
}
