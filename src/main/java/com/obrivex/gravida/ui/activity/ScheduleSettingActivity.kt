/*
 * Lets the user edit one schedule entry that arrives in the launching Intent under the "data" key.
 * initView fills the screen from it and hooks each row to one of four lazily built bottom-sheet
 * pickers: start date, end date, remind time and repeat rule. Each picker callback writes its
 * choice both into its TextView and into the shared `data` object. The confirm button copies the
 * description into `data`, posts the whole object on RxBus as a MODIFY_SCHEDULE event and closes
 * the screen. The pickers read `data` when they are first built, so `data` must be assigned in
 * initView before any of them is touched.
 */
package com.obrivex.gravida.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.obrivex.gravida.extends_.clickWithTrigger
import com.obrivex.gravida.extends_.setBottomDialogStyle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.dratetix.lib_calendarview.utils.TimeUtils
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseInitActivity
import com.obrivex.gravida.entity.response.MsgEvent
import com.obrivex.gravida.entity.response.RemindSettingBeen
import com.obrivex.gravida.entity.response.RulePickerBeen
import com.obrivex.gravida.net.RxBus
import kotlinx.android.synthetic.main.activity_schedule_setting.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * SetTextI18n is suppressed because several labels are built from raw numbers and string templates
 * instead of resources.
 */
@SuppressLint("SetTextI18n")
class ScheduleSettingActivity : BaseInitActivity() {
    /** 日程数据*/
    private lateinit var data: RemindSettingBeen

    /**
     * Date-only picker: the setType flags turn on the year, month and day wheels and hide hour,
     * minute and second. The lazy delegate builds it on first show, so the initial wheel position
     * comes from data.startTime at that moment. Later shows reuse the same instance.
     */
    private val startTime by lazy {
        TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                if (date != null) {
                    // The picked date's epoch millis go into data.startTime and are shown through
                    // TimeUtils.formatMillis, the same formatter initView uses, so label and model
                    // match.
                    val time = date.time
                    val blood_value_tv: TextView = this@ScheduleSettingActivity.tvStartTime
                    blood_value_tv.setText(TimeUtils.formatMillis(time))
                    data.startTime = time
                }
            }
        }).setType(booleanArrayOf(true, true, true, false, false, false))
                .setCancelText("取消")
                .setCancelColor(ContextCompat.getColor(this, R.color.color_text))
                .setSubmitColor(ContextCompat.getColor(this, R.color.color_text))
                .setSubmitText("完成")
                .setSubCalSize(17)
                .setTitleText("开始时间")
                .setTitleBgColor(Color.parseColor("#F5F5F5"))
                .setTitleColor(ContextCompat.getColor(this, R.color.color_main))
                .setTitleSize(24).let {
                    // The value of the let block is what setDate returns, and the rest of the
                    // builder chain is called on that value.
                    val instance: Calendar = Calendar.getInstance()
                    instance.timeInMillis = data.startTime
                    it.setDate(instance)
                }
                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_text))
                .setTextColorOut(Color.parseColor("#9C9EA8"))
                .isDialog(true).build()
                .apply {
                    // Makes the dialog window full width, pins it to the bottom, dims what is
                    // behind it to 50% and applies the bottom slide animation. The `!!` assumes
                    // build() with isDialog(true) has already given the dialog a window.
                    dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    val attributes: WindowManager.LayoutParams = dialog.window!!.attributes
                    attributes.gravity = Gravity.BOTTOM
                    attributes.dimAmount = 0.5f
                    dialog.window!!.attributes = attributes
                    dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
                    val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
                    layoutParams.leftMargin = 0
                    layoutParams.rightMargin = 0
                    // The container also gets bottom gravity and zero side margins so the wheels
                    // span the whole width inside the bottom-pinned window.
                    this.dialogContainerLayout.layoutParams = layoutParams
                }
    }

    /**
     * Same setup as startTime, but it reads and writes data.endTime and shows the result in
     * tvEndTime.
     */
    private val endTime by lazy {
        TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                if (date != null) {
                    val time = date.time
                    val blood_value_tv: TextView = this@ScheduleSettingActivity.tvEndTime
                    blood_value_tv.setText(TimeUtils.formatMillis(time))
                    data.endTime = time
                }
            }
        }).setType(booleanArrayOf(true, true, true, false, false, false))
                .setCancelText("取消")
                .setCancelColor(ContextCompat.getColor(this, R.color.color_text))
                .setSubmitColor(ContextCompat.getColor(this, R.color.color_text))
                .setSubmitText("完成")
                .setSubCalSize(17)
                .setTitleText("结束时间")
                .setTitleBgColor(Color.parseColor("#F5F5F5"))
                .setTitleColor(ContextCompat.getColor(this, R.color.color_main))
                .setTitleSize(24).let {
                    val instance: Calendar = Calendar.getInstance()
                    instance.timeInMillis = data.endTime
                    it.setDate(instance)
                }
                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_text))
                .setTextColorOut(Color.parseColor("#9C9EA8"))
                .isDialog(true).build()
                .apply {
                    dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    val attributes: WindowManager.LayoutParams = dialog.window!!.attributes
                    attributes.gravity = Gravity.BOTTOM
                    attributes.dimAmount = 0.5f
                    dialog.window!!.attributes = attributes
                    dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
                    val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
                    layoutParams.leftMargin = 0
                    layoutParams.rightMargin = 0
                    this.dialogContainerLayout.layoutParams = layoutParams
                }
    }

    /**
     * Hour and minute picker: the flags show only those two wheels, and no date part is shown to
     * the user.
     */
    private val remindTime by lazy {
        TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                if (date != null) {
                    val timeInMillis = date.time
                    val remind_time_tv: TextView = this@ScheduleSettingActivity.tvRemindTime
                    val lower = "HH:mm"
                    // The label is written as zero-padded HH:mm, for example 9 h 5 min becomes
                    // "09:05".
                    remind_time_tv.setText(SimpleDateFormat(lower).format(timeInMillis))
                    Calendar.getInstance().let {
                        it.time = date
                        // Hour and minute are stored as separate ints. HOUR_OF_DAY gives 0 to 23,
                        // so 9 PM is stored as 21.
                        data.remindTimeMinute = it.get(Calendar.MINUTE)
                        data.remindTimeHour = it.get(Calendar.HOUR_OF_DAY)
                    }
                }
            }
        }).setType(booleanArrayOf(false, false, false, true, true, false))
                .setCancelText("取消")
                .setCancelColor(ContextCompat.getColor(this, R.color.color_text))
                .setSubmitColor(ContextCompat.getColor(this, R.color.color_text))
                .setSubmitText("完成")
                .setSubCalSize(17)
                .setTitleText("提醒时间")
                .setTitleBgColor(Color.parseColor("#F5F5F5"))
                .setTitleColor(ContextCompat.getColor(this, R.color.color_main))
                .setTitleSize(24).let {
                    // The initial value is rebuilt from the stored ints as an "H:m" string, for
                    // example "8:30", and parsed with HH:mm to place the wheels. Only hour and
                    // minute matter because the date wheels are hidden.
                    val instance: Calendar = Calendar.getInstance()
                    var timeInMillis: Long = 0;
                    val time_str = "${data.remindTimeHour}" + ":" + "${data.remindTimeMinute}"
                    try {
                        timeInMillis =
                                SimpleDateFormat("HH:mm", Locale.CHINA).parse(time_str).time
                    } catch (e: ParseException) {
                        // If parsing fails, timeInMillis stays 0 and the picker opens at the epoch
                        // instead of throwing.
                        e.printStackTrace()
                    }
                    instance.timeInMillis = timeInMillis
                    it.setDate(instance)
                }
                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_text))
                .setTextColorOut(Color.parseColor("#9C9EA8"))
                .isDialog(true).build()
                .apply {
                    dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    val attributes: WindowManager.LayoutParams = dialog.window!!.attributes
                    attributes.gravity = Gravity.BOTTOM
                    attributes.dimAmount = 0.5f
                    dialog.window!!.attributes = attributes
                    dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
                    val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
                    layoutParams.leftMargin = 0
                    layoutParams.rightMargin = 0
                    this.dialogContainerLayout.layoutParams = layoutParams
                }
    }

    /**
     * The option list comes from the rule_options_data string array, with each string wrapped in a
     * RulePickerBeen. The order of that array decides which index means which rule.
     */
    private val ruleOptions by lazy {
        val listData: ArrayList<RulePickerBeen> = ArrayList()
        resources.getStringArray(R.array.rule_options_data).forEach {
            listData += (RulePickerBeen(it))
        }
        OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                val blood_value_tv: TextView = this@ScheduleSettingActivity.tvRule
                blood_value_tv.setText(listData.get(options1).content)
                // Maps the chosen text back to the stored rule code: "每天" becomes 0 and "仅一次"
                // becomes 1. Any other string in the array throws from the select callback.
                when (listData.get(options1).content) {
                    "每天" -> {
                        data.rule = 0
                    }
                    "仅一次" -> {
                        data.rule = 1
                    }
                    else -> {
                        throw Exception("无法处理该参数")
                    }
                }
            }
        })
                .setCancelText("取消")
                .setCancelColor(ContextCompat.getColor(this, R.color.color_text))
                .setSubmitColor(ContextCompat.getColor(this, R.color.color_text))
                .setSubmitText("完成")
                .setSubCalSize(17)
                .setTitleText("重复")
                .setSelectOptions(when (data.rule) {
                    // data.rule is used directly as the list index for the preselected option.
                    // This assumes "每天" is at index 0 and "仅一次" at index 1. Any other rule value
                    // throws the first time the picker is built, which happens on the first tap of
                    // tvRule.
                    0 -> 0
                    1 -> 1
                    else -> throw IndexOutOfBoundsException("无法处理该数据")
                })
                .setTitleBgColor(Color.parseColor("#F5F5F5"))
                .setTitleColor(ContextCompat.getColor(this, R.color.color_text))
                .setTitleSize(24)
                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_main))
                .setTextColorOut(Color.parseColor("#9C9EA8"))
                .isDialog(true).build<RulePickerBeen>().apply {
                    // Applies the bottom dialog styling, then loads the single column of options.
                    setBottomDialogStyle()
                    this.setPicker(listData)
                }
    }

    override fun getLayoutId(): Int = R.layout.activity_schedule_setting

    /**
     * A missing "data" extra throws right away with "参数错误", so the rest of the screen never runs
     * without a model.
     */
    override fun initView(savedInstanceState: Bundle?) {
        data = intent?.getParcelableExtra<RemindSettingBeen>("data") ?: throw NullPointerException("参数错误")

        tvName.text = data.title
        edtDescribe.setText(data.description)
        tvStartTime.text = TimeUtils.formatMillis(data.startTime)
        tvEndTime.text = TimeUtils.formatMillis(data.endTime)
        // Built from the raw ints without padding, so 9 h 5 min first shows as "9:5" until the
        // remind picker rewrites it as "09:05".
        tvRemindTime.text = "${data.remindTimeHour}:${data.remindTimeMinute}"
        // An unknown rule code leaves the label empty here, but opening the rule picker with that
        // code still throws.
        tvRule.text = when (data.rule) {
            0 -> "每天"
            1 -> "仅一次"
            else -> ""
        }

        // Makes the description field focusable by touch and focuses it, so the soft keyboard
        // opened by showSoftInput types into it at once.
        edtDescribe.setFocusableInTouchMode(true)
        edtDescribe.setFocusable(true)
        //弹出键盘
        edtDescribe.requestFocus()
        showSoftInput(edtDescribe)
        //设置各项的点击事件
        tvStartTime.clickWithTrigger {
            startTime.show()
        }
        tvEndTime.clickWithTrigger {
            endTime.show()
        }
        tvRemindTime.clickWithTrigger {
            remindTime.show()
        }
        tvRule.clickWithTrigger {
            ruleOptions.show()
        }
        // The description is read from the edit text only at this point. Start, end, remind time
        // and rule were already written into `data` by the picker callbacks.
        tvRight.clickWithTrigger {
            data.description = edtDescribe.text.toString()
            // Posts the edited object under the key "curData". Whoever handles MODIFY_SCHEDULE
            // must read that key to get the changes.
            RxBus.getInstance().post(MsgEvent(MsgEvent.MODIFY_SCHEDULE).apply {
                put("curData", data)
            })
            // Closes the screen without setting an activity result, so the RxBus event is the only
            // way the edits leave this screen.
            finish()
        }
    }

    companion object {
        /**
         * Entry point that puts the entry under the same "data" key initView reads. The Intent is
         * built with the application context, and the activity is started through the context that
         * was passed in.
         */
        fun start(context: Context, data: RemindSettingBeen) {
            val intent = Intent(context.applicationContext, ScheduleSettingActivity::class.java)
            intent.putExtra("data", data)
            context.startActivity(intent)
        }
    }
}
