/*
 * Lets a pregnant user enter her due date directly, or switch to a calculator mode that asks for
 * the last period's start date and cycle length instead. The nextEnabled flag and
 * setCalculatorMode keep the two modes in step: the calculator link turns the mode on, and picking
 * a due date turns it off. Each picker dialog is built lazily on its row's first tap and reused
 * after that. The bottom button opens MainActivity only in due-date mode, since calculator mode
 * marks it selected.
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
import android.widget.FrameLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.dratetix.lib_tools.TimeUtils
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.LastDaysOptionBeen
import com.obrivex.gravida.mvp.contract.LoginPregnantIngContract
import com.obrivex.gravida.mvp.presenter.LoginPregnantIngPresenterImpl
import kotlinx.android.synthetic.main.activity_login_pregnant_ing.*
import java.util.Date

/**
 * Text is built from concatenated strings: the cycle-day label adds a suffix and the button labels
 * are literals.
 */
@SuppressLint("SetTextI18n")
class LoginPregnantIngActivity : BaseMVPActivity<LoginPregnantIngPresenterImpl>(), LoginPregnantIngContract.View {

    //判断“下一步”按钮状态
    private var nextEnabled = false

    /**
     * The presenter is created on first access and receives this activity as its view.
     */
    override val mPresenter: LoginPregnantIngPresenterImpl by lazy { LoginPregnantIngPresenterImpl(this) }

    /**
     * Date picker for the last period's start date; it only fills tvLastDays and leaves the mode
     * unchanged.
     */
    private val startTime by lazy {
        TimePickerBuilder(this, OnTimeSelectListener { date: Date?, _ ->
            date?.let {
                tvLastDays.text = TimeUtils.formatMillis(it.time)
            }
        }).apply {
            // The flags keep year, month and day wheels and hide the three time wheels.
            setType(booleanArrayOf(true, true, true, false, false, false))
            setCancelText("取消")
            setCancelColor(ContextCompat.getColor(this@LoginPregnantIngActivity, R.color.color_text))
            setSubmitColor(ContextCompat.getColor(this@LoginPregnantIngActivity, R.color.color_text))
            setSubmitText("完成")
            setSubCalSize(17)
            setTitleText("末次月经开始日期")
            setTitleBgColor(Color.parseColor("#F5F5F5"))
            setTitleColor(ContextCompat.getColor(this@LoginPregnantIngActivity, R.color.color_main))
            setTitleSize(24)
            setTextColorCenter(ContextCompat.getColor(this@LoginPregnantIngActivity, R.color.color_text))
            setTextColorOut(Color.parseColor("#9C9EA8"))
            // Dialog mode gives the built picker the dialog whose window the block below reshapes.
            isDialog(true)
        }.build().apply {
            // The window is widened to full width, pinned to the bottom, dimmed to 0.5 and given a
            // slide animation.
            dialog.window!!.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            val p = dialog.window!!.attributes
            p.gravity = Gravity.BOTTOM
            p.dimAmount = 0.5f
            dialog.window!!.attributes = p
            dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
            // The picker's content container is matched to the window, with no side margins.
            val mDialogWindowAttr = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
            mDialogWindowAttr.leftMargin = 0
            mDialogWindowAttr.rightMargin = 0
            dialogContainerLayout.layoutParams = mDialogWindowAttr
        }
    }

    /**
     * Date picker for the due date; choosing a date means the due date is known, so it also leaves
     * calculator mode.
     */
    private val edcTime by lazy {
        TimePickerBuilder(this, OnTimeSelectListener { date: Date?, v ->
            date?.let {
                tvEDC.text = TimeUtils.formatMillis(it.time)
                //重置“下一步”按钮的状态
                nextEnabled = false
                setCalculatorMode(nextEnabled)
            }
        }).apply {
            setType(booleanArrayOf(true, true, true, false, false, false))
            setCancelText("取消")
            setCancelColor(ContextCompat.getColor(this@LoginPregnantIngActivity, R.color.color_text))
            setSubmitColor(ContextCompat.getColor(this@LoginPregnantIngActivity, R.color.color_text))
            setSubmitText("完成")
            setSubCalSize(17)
            setTitleText("您的预产期")
            setTitleBgColor(Color.parseColor("#F5F5F5"))
            setTitleColor(ContextCompat.getColor(this@LoginPregnantIngActivity, R.color.color_main))
            setTitleSize(24)
            setTextColorCenter(ContextCompat.getColor(this@LoginPregnantIngActivity, R.color.color_text))
            setTextColorOut(Color.parseColor("#9C9EA8"))
            isDialog(true)
        }.build().apply {
            dialog.window!!.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            val p = dialog.window!!.attributes
            p.gravity = Gravity.BOTTOM
            p.dimAmount = 0.5f
            dialog.window!!.attributes = p
            dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
            val mDialogWindowAttr = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
            mDialogWindowAttr.leftMargin = 0
            mDialogWindowAttr.rightMargin = 0
            dialogContainerLayout.layoutParams = mDialogWindowAttr
        }
    }

    /**
     * Options backing the cycle picker; cycleDatas is filled when cycleDaysOptions is first built.
     */
    private val cycleDatas by lazy { mutableListOf<LastDaysOptionBeen>() }

    /**
     * The first access loads the int array resource into cycleDatas, once, because the initializer
     * runs only once.
     */
    private val cycleDaysOptions by lazy {
        resources.getIntArray(R.array.cycle_days_option_data).forEach {
            cycleDatas.add(LastDaysOptionBeen(it))
        }

        // opt1 is the index of the chosen item in cycleDatas; the other two levels are unused
        // because only one list is set.
        OptionsPickerBuilder(this@LoginPregnantIngActivity, OnOptionsSelectListener { opt1, _, _, _ ->
            //返回的分别是三个级别的选中位置
            tvCycleDays.text = "${cycleDatas[opt1].content}天"
        }).apply {
            setCancelText("取消")
            setCancelColor(ContextCompat.getColor(this@LoginPregnantIngActivity, R.color.color_text))
            setSubmitColor(ContextCompat.getColor(this@LoginPregnantIngActivity, R.color.color_text))
            setSubmitText("完成")
            setSubCalSize(17)
            setTitleText("月经周期")
            setTitleBgColor(Color.parseColor("#F5F5F5"))
            setTitleColor(ContextCompat.getColor(this@LoginPregnantIngActivity, R.color.color_text))
            setTitleSize(24)
            setTextColorCenter(ContextCompat.getColor(this@LoginPregnantIngActivity, R.color.color_main))
            setTextColorOut(Color.parseColor("#9C9EA8"))
            isDialog(true)
        }.build<LastDaysOptionBeen>().also {
            it.setBottomDialogStyle()
            it.setPicker(cycleDatas)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Turns on calculator mode, showing the last-period and cycle rows and relabelling the
        // button.
        tvEDCCalculator.clickWithTrigger { _: View -> nextEnabled = true;setCalculatorMode(nextEnabled) }
        linearEDC.clickWithTrigger { _: View -> edcTime.show() }
        linearLastDays.clickWithTrigger { _: View -> startTime.show() }
        linearCycleDays.clickWithTrigger { _: View -> cycleDaysOptions.show() }

        //下一步
        btNext.clickWithTrigger { _: View ->
            if (!btNext.isSelected) {
                // This runs only while btNext is unselected, which is due-date mode; in calculator
                // mode the tap has no action in this class.
                MainActivity.start(this@LoginPregnantIngActivity)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_pregnant_ing
    }

    companion object {
        fun start(context: Context) {
            // The Intent is built with the application context; startActivity is then called on
            // the context that was passed in.
            context.startActivity(Intent(context.applicationContext,
                    LoginPregnantIngActivity::class.java))
        }
    }

    /**
     * Selection comes from the field and visibility from the argument; every caller passes
     * nextEnabled, so the two agree.
     */
    private fun setCalculatorMode(calculator: Boolean) {
        // A selected button is what blocks navigation in the click handler in initView.
        btNext.isSelected = nextEnabled
        // For true: the calculator link and the two input rows swap visibility, the hint shows,
        // and the button gets the calculate label.
        if (calculator) {
            tvEDCCalculator.visibility = View.GONE
            linearLastDays.visibility = View.VISIBLE
            linearCycleDays.visibility = View.VISIBLE
            tvEDCCalculatorHint.visibility = View.VISIBLE
            btNext.text = "计算"
        } else {
            tvEDCCalculator.visibility = View.VISIBLE
            linearLastDays.visibility = View.GONE
            linearCycleDays.visibility = View.GONE
            tvEDCCalculatorHint.visibility = View.GONE
            btNext.text = "下一步"
        }
    }
}
