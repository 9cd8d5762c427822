/*
 * Lets the user set the last menstrual start date, the period length and the cycle length, then
 * submits them through the presenter. initView loads the saved cycle and duration from the
 * "GRAVIDA" preferences, shows them and seeds rqData. Three pickers are built lazily on first tap,
 * and each choice is written both to its TextView and to rqData. Save checks rqData before calling
 * submitMensesInfo, and the presenter answers through showSaveResult, which stores the values,
 * posts PERIOD_RESET and closes the screen. rqData is the state shared by the pickers, the save
 * handler and the result callback.
 */
package com.obrivex.gravida.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.dratetix.lib_tools.TimeUtils
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.request.RQExtraInfo
import com.obrivex.gravida.entity.response.LastDaysOptionBeen
import com.obrivex.gravida.entity.response.MsgEvent
import com.obrivex.gravida.mvp.contract.SetMensesInfoContract
import com.obrivex.gravida.mvp.presenter.SetMensesInfoPresenterImpl
import com.obrivex.gravida.net.RxBus
import com.obrivex.gravida.utils.SharedPrefUtil
import com.obrivex.gravida.utils.ToastUtils
import com.obrivex.gravida.extends_.clickWithTrigger
import com.obrivex.gravida.extends_.setBottomDialogStyle
import kotlinx.android.synthetic.main.activity_set_menses_info.*

@SuppressLint("SetTextI18n")
class SetMensesInfoActivity : BaseMVPActivity<SetMensesInfoPresenterImpl>(), SetMensesInfoContract.View {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, SetMensesInfoActivity::class.java))
        }
    }
    // Built on first access and handed this activity as its view, so presenter callbacks come back
    // to showSaveResult.
    override val mPresenter: SetMensesInfoPresenterImpl by lazy { SetMensesInfoPresenterImpl(this) }
    // Loaded in initView and also read by cycleDaysOptions to pick its starting row, so that
    // picker must not be built before initView runs.
    var mensesCycle = 0 //月经周期
    // Loaded in initView, read by lastDaysOptions for its starting row, and used by showSaveResult
    // as the fallback when rqData has no duration.
    var mensesDuration = 0  //经期持续
    override fun getLayoutId(): Int = R.layout.activity_set_menses_info

    // The date picker shows only year, month and day, because setType enables just the first three
    // columns. On confirm it shows the formatted date and stores the epoch millis as a decimal
    // string in rqData.lastMenses.
    private val startTime: TimePickerView by lazy {
        TimePickerBuilder(this,
                OnTimeSelectListener { date, _ ->
                    if (date != null) {
                        tvStart.text = TimeUtils.formatMillis(date.time)
                        rqData.lastMenses = date.time.toString()
                    }
                })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setCancelText("取消")
                .setCancelColor(ContextCompat.getColor(this, R.color.color_text))
                .setSubmitColor(ContextCompat.getColor(this, R.color.color_text))
                .setSubmitText("完成")
                .setSubCalSize(17)
                .setTitleText("末次月经开始日期")
                .setTitleBgColor(Color.parseColor("#F5F5F5"))
                .setTitleColor(ContextCompat.getColor(this, R.color.color_main))
                .setTitleSize(24)
                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_text))
                .setTextColorOut(Color.parseColor("#9C9EA8"))
                .isDialog(true)
                .build()
                .apply {
                    // Makes the dialog span the full width and sit at the bottom with a 0.5 dim
                    // and a slide animation, and resets the container margins so no side gaps
                    // remain.
                    dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    val params = this.dialog.window!!.attributes.apply {
                        gravity = Gravity.BOTTOM
                        dimAmount = 0.5F
                    }
                    dialog.window!!.attributes = params
                    this.dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
                    val customView = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM).apply {
                        leftMargin = 0
                        rightMargin = 0
                    }
                    dialogContainerLayout.layoutParams = customView
                }
    }
    // Stays empty until lastDaysOptions is first built, because that lazy block is what fills it.
    private val lastDatas: MutableList<LastDaysOptionBeen> by lazy { arrayListOf<LastDaysOptionBeen>() }
    // Wraps each int from the resource array in LastDaysOptionBeen. A confirmed row sets the label
    // to "N天" and rqData.mensesDuration to N. The starting index is mensesDuration - 1, so a
    // stored 5 selects index 4.
    private val lastDaysOptions: OptionsPickerView<LastDaysOptionBeen> by lazy {
        resources.getIntArray(R.array.last_days_option_data)
                .forEach {
                    lastDatas.add(LastDaysOptionBeen(it))
                }
        OptionsPickerBuilder(this,
                OnOptionsSelectListener { p1: Int, _: Int, _: Int, _: View? ->
                    tvLastDays.text = "${lastDatas[p1].content}天"
                    rqData.mensesDuration = lastDatas[p1].content
                })
                .setCancelText("取消")
                .setCancelColor(ContextCompat.getColor(this, R.color.color_text))
                .setSubmitColor(ContextCompat.getColor(this, R.color.color_text))
                .setSubmitText("完成")
                .setSubCalSize(17)
                .setTitleText("经期持续")
                .setSelectOptions(mensesDuration - 1)
                .setTitleBgColor(Color.parseColor("#F5F5F5"))
                .setTitleColor(ContextCompat.getColor(this, R.color.color_text))
                .setTitleSize(24)
                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_main))
                .setTextColorOut(Color.parseColor("#9C9EA8"))
                .isDialog(true)
                .build<LastDaysOptionBeen>().apply {
                    // The list has to be handed to the picker after build, because the builder
                    // only takes styling and the listener.
                    setBottomDialogStyle()
                    setPicker(lastDatas)
                }

    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Both values are read fresh each time the screen opens, so what they show is whatever the
        // last successful save stored.
        mensesCycle = SharedPrefUtil.open("GRAVIDA").getInt("mensesCycle")
        mensesDuration = SharedPrefUtil.open("GRAVIDA").getInt("mensesDuration")
        tvLastDays.text = "${mensesDuration}天"
        tvCycleDays.text = "${mensesCycle}天"
        tvStart.text = TimeUtils.formatMillis(System.currentTimeMillis())

        // The start date stays null until a date is picked, even though tvStart shows today, so a
        // save without picking sends no date.
        rqData.lastMenses = null
        rqData.mensesDuration = mensesDuration
        rqData.mensesCycle = mensesCycle

        linearStart.clickWithTrigger {
            startTime.show()
        }
        linearLastDays.clickWithTrigger {
            // This runs before lastDaysOptions is touched, so on the first tap lastDatas is still
            // empty and the loop matches nothing. The builder's starting index then applies. On
            // later taps, the row whose text equals the current label is reselected.
            lastDatas.forEachIndexed { index, lastDaysOptionBeen ->
                if (lastDaysOptionBeen.pickerViewText == tvLastDays.text.toString()) {
                    lastDaysOptions.setSelectOptions(index)
                }
            }
            lastDaysOptions.show()
        }

        linearCycleDays.clickWithTrigger {
            // Same order as above: cycleDatas is empty on the first tap, so the starting index
            // comes from mensesCycle - 20.
            cycleDatas.forEachIndexed { index, lastDaysOptionBeen ->
                if (lastDaysOptionBeen.pickerViewText == tvCycleDays.text.toString()) {
                    cycleDaysOptions.setSelectOptions(index)
                }
            }
            cycleDaysOptions.show()
        }
        btSave.clickWithTrigger {
            // Checks the fields in order, so if both are missing only the duration message is
            // shown. A null result means the data is complete.
            val checkInfo = rqData.run {
                when {
                    mensesDuration == null -> "请选择经期持续天数"
                    mensesCycle == null -> "请选择月经周期"
                    else -> null
                }
            }
            if (checkInfo == null) {
                mPresenter.submitMensesInfo(rqData)
            } else {
                ToastUtils.createInstance().show(checkInfo)
            }
        }
    }

    // Called by the presenter once submission ends. On success it stores the chosen values,
    // falling back to the loaded ones if rqData holds null. It then tells subscribers to recompute
    // the period and closes the screen. On failure the screen stays open, so the user can retry
    // with the same data.
    override fun showSaveResult(success: Boolean) {
        if (success) {
            SharedPrefUtil.open("GRAVIDA").putInt("mensesCycle", rqData.mensesCycle ?: mensesCycle)
            SharedPrefUtil.open("GRAVIDA").putInt("mensesDuration", rqData.mensesDuration ?: mensesDuration)
            RxBus.getInstance().post(MsgEvent(MsgEvent.PERIOD_RESET))
            finish()
        } else {
            ToastUtils.createInstance().show("提交失败，请重新提交"
            )
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 月经周期 chose
    ///////////////////////////////////////////////////////////////////////////
    private val cycleDatas: MutableList<LastDaysOptionBeen> by lazy { arrayListOf<LastDaysOptionBeen>() }
    // Same as the duration picker but fed from the cycle array and writing rqData.mensesCycle. The
    // starting index is mensesCycle - 20, so a stored 28 selects index 8.
    private val cycleDaysOptions: OptionsPickerView<LastDaysOptionBeen> by lazy {
        resources.getIntArray(R.array.cycle_days_option_data).forEach {
            cycleDatas.add(LastDaysOptionBeen(it))
        }
        OptionsPickerBuilder(this,
                OnOptionsSelectListener { p1: Int, _: Int, _: Int, _: View? ->
                    tvCycleDays.text = "${cycleDatas[p1].content}天"
                    rqData.mensesCycle = cycleDatas[p1].content
                })
                .setCancelText("取消")
                .setCancelColor(ContextCompat.getColor(this, R.color.color_text))
                .setSubmitColor(ContextCompat.getColor(this, R.color.color_text))
                .setSubmitText("完成")
                .setSubCalSize(17)
                .setTitleText("月经周期")
                .setSelectOptions(mensesCycle - 20)
                .setTitleBgColor(Color.parseColor("#F5F5F5"))
                .setTitleColor(ContextCompat.getColor(this, R.color.color_text))
                .setTitleSize(24)
                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_main))
                .setTextColorOut(Color.parseColor("#9C9EA8"))
                .isDialog(true)
                .build<LastDaysOptionBeen>().apply {
                    setBottomDialogStyle()
                    setPicker(cycleDatas)
                }
    }

    // One request object lives for the whole screen, so choices from separate pickers build up in
    // it until save.
    private val rqData: RQExtraInfo by lazy { RQExtraInfo() }
}
