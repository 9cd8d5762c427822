/*
 * Lets the user pick a last-period date, an average cycle length and a period length, then asks
 * the presenter to run an ovulation calculation and shows the result in a dialog. On first load
 * the fragment asks the presenter for two date lists, and the contract callbacks store them in two
 * fragment-owned lists. Three lazily built bottom-sheet pickers write the user's choices into the
 * fields that the calculate button checks. The result dialog reads the same two lists when
 * refreshOvulationView is called.
 */
package com.obrivex.gravida.ui.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import androidx.core.content.ContextCompat
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.dratetix.lib_calendarview.utils.TimeUtils
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.entity.response.AverageMenstruationBeen
import com.obrivex.gravida.entity.response.DateEntity
import com.obrivex.gravida.entity.response.MenstruationDayBeen
import com.obrivex.gravida.mvp.contract.CalculatorOvulationContract
import com.obrivex.gravida.mvp.presenter.CalculatorOvulationPresenterImpl
import com.obrivex.gravida.ui.dialog.CalculatorOvulationDialog
import com.obrivex.gravida.utils.ToastUtils
import kotlinx.android.synthetic.main.fragment_calculator_ovulation.*
import java.util.Calendar

/**
 * Fragment half of the ovulation calculator's MVP pair; the presenter drives it through the
 * CalculatorOvulationContract.View callbacks below.
 */
@SuppressLint("ValidFragment")
class CalculatorOvulationFragment : BaseMVPFragment<CalculatorOvulationPresenterImpl>(),
    CalculatorOvulationContract.View {

    /**
     * Set only by the picker dialogs, so 0 and the empty string mean nothing has been chosen yet;
     * the calculate button uses that to reject missing input.
     */
    private var averageCycle = 0
    private var lastPeriod = ""
    private var menstruationDays = 0

    /**
     * Both requests use the current date, and the results come back through showOvulationCalendar
     * and showOvulationDates.
     */
    override fun lazyLoad() {
        mPresenter.loadDateList(Calendar.getInstance().time)
        mPresenter.loadDateHistory(Calendar.getInstance().time)
    }

    override fun initView(view: View) {
        super.initView(view)

        // The dialogs are lazy, so each picker is built on its first tap and then reused, keeping
        // its scroll position between taps.
        tvLastTime.setOnClickListener { _ -> lastTime.show() }
        tvAverageCycle.setOnClickListener { _ -> averageTimeDialog.show() }
        tvDays.setOnClickListener { _ -> daysDialog.show() }

        btCalculation.setOnClickListener {

            // Checks run in the order the fields appear; the first missing value shows a toast and
            // stops the click.
            if (TextUtils.isEmpty(lastPeriod)) {
                ToastUtils.createInstance().show("请选择最后一次月经")
                return@setOnClickListener
            }

            // The cycle picker only offers 26 to 35, so any value above 0 means the user has made
            // a choice.
            if (averageCycle <= 0) {
                ToastUtils.createInstance().show("请选择平均月经周期")
                return@setOnClickListener
            }

            if (menstruationDays <= 0) {
                ToastUtils.createInstance().show("请选择经期天数")
                return@setOnClickListener
            }

            // Both months' days go in one list, coloured in place in one pass, so the result
            // dialog is shown once. If neither load has returned yet, an empty list is passed.
            mPresenter.calculate(dataList + dataTwoList, lastPeriod, averageCycle, menstruationDays)
        }
    }

    /**
     * Built on first access with this fragment as its view, so presenter callbacks land in the
     * overrides below.
     */
    override val mPresenter: CalculatorOvulationPresenterImpl by lazy { CalculatorOvulationPresenterImpl(this) }

    /**
     * Date picker whose selection is stored both as the visible text and as lastPeriod, formatted
     * from the chosen date's millis by the same TimeUtils call.
     */
    private val lastTime: Dialog by lazy {

        // The flags show year, month and day and hide the hour, minute and second columns.
        val pvCustomTime = TimePickerBuilder(mContext, OnTimeSelectListener { date, v ->
            tvLastTime.text = TimeUtils.formatMillis(date.time)
            lastPeriod = TimeUtils.formatMillis(date.time)
        })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .isDialog(true)
            .setTextColorCenter(ContextCompat.getColor(mContext, R.color.color_main))
            .build()

        pvCustomTime.dialogContainerLayout.layoutParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.BOTTOM
                leftMargin = 0
                rightMargin = 0
            }

        // Full-width picker anchored to the bottom of the screen
        pvCustomTime.dialog.window!!.run {
            setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            val params = attributes
            params.gravity = Gravity.BOTTOM
            // Dims the screen behind the sheet to half strength.
            params.dimAmount = 0.5f
            attributes = params
        }

        pvCustomTime.dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)

        pvCustomTime.dialog
    }

    /**
     * The option list is filled after build but before setPicker, and the listener reads it only
     * on selection, so the index is always valid by then.
     */
    private val averageTimeDialog: Dialog by lazy {

        val mutableList = mutableListOf<AverageMenstruationBeen>()
        val pvOptions = OptionsPickerBuilder(
            mContext,
            OnOptionsSelectListener { options1, option2, options3, v ->
                tvAverageCycle.text =
                    StringBuilder().append(mutableList[options1].contentStr).append('天').toString()
                // The picker index maps straight onto the list: index 0 gives 26 and shows "26天",
                // and index 9 gives 35.
                averageCycle = mutableList[options1].contentStr
            })
            .isDialog(true)
            .setTextColorCenter(ContextCompat.getColor(mContext, R.color.color_main))
            .build<AverageMenstruationBeen>()


        pvOptions.dialogContainerLayout.layoutParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.BOTTOM
                leftMargin = 0
                rightMargin = 0
            }

        // Full-width picker anchored to the bottom of the screen
        pvOptions.dialog.window!!.run {
            setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            val params = attributes
            params.gravity = Gravity.BOTTOM
            params.dimAmount = 0.5f
            attributes = params
        }

        pvOptions.dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)

        // Ten options, 26 to 35 inclusive, in rising order.
        for (i in 26..35) {
            mutableList.add(AverageMenstruationBeen(i))
        }

        pvOptions.setPicker(mutableList)
        pvOptions.dialog
    }

    /**
     * Same picker layout as the cycle dialog, here for the number of period days.
     */
    private val daysDialog: Dialog by lazy {

        val mutableList = mutableListOf<MenstruationDayBeen>()
        val pvOptions = OptionsPickerBuilder(
            mContext,
            OnOptionsSelectListener { options1, option2, options3, v ->
                tvDays.text =
                    StringBuilder().append(mutableList[options1].contentStr).append('天').toString()
                menstruationDays = mutableList[options1].contentStr
            })
            .isDialog(true)
            .setTextColorCenter(ContextCompat.getColor(mContext, R.color.color_main))
            .build<MenstruationDayBeen>()


        pvOptions.dialogContainerLayout.layoutParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.BOTTOM
                leftMargin = 0
                rightMargin = 0
            }

        // Full-width picker anchored to the bottom of the screen
        pvOptions.dialog.window!!.run {
            setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            val params = attributes
            params.gravity = Gravity.BOTTOM
            params.dimAmount = 0.5f
            attributes = params
        }

        pvOptions.dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)

        // Six options: index 0 gives 3 and index 5 gives 8.
        for (i in 3..8) {
            mutableList.add(MenstruationDayBeen(i))
        }

        pvOptions.setPicker(mutableList)
        pvOptions.dialog
    }

    /**
     * Owned by the fragment and replaced wholesale by showOvulationCalendar; the calculate button
     * and the result dialog both read it.
     */
    private val dataList by lazy {
        mutableListOf<DateEntity>()
    }

    /**
     * Replaced wholesale by showOvulationDates and paired with dataList on each calculation.
     */
    private val dataTwoList by lazy {
        mutableListOf<DateEntity>()
    }

    /**
     * One dialog instance is reused for every result.
     */
    private val resultDialog by lazy { CalculatorOvulationDialog() }

    companion object {
        /**
         * Takes no arguments; all state starts empty and is filled by the presenter and the
         * pickers.
         */
        fun newInstance(): CalculatorOvulationFragment {
            return CalculatorOvulationFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_calculator_ovulation
    }

    /**
     * Clears before adding, so a repeated load replaces the list instead of appending duplicates.
     */
    override fun showOvulationCalendar(datas: List<DateEntity>) {
        dataList.clear()
        dataList.addAll(datas)
    }

    /**
     * Same clear-then-add replacement as showOvulationCalendar, for the second list.
     */
    override fun showOvulationDates(datas: List<DateEntity>) {
        dataTwoList.clear()
        dataTwoList.addAll(datas)
    }

    /**
     * Passes the fragment's live lists to the dialog, so whatever the calculation changed in their
     * entries is what the dialog receives.
     */
    override fun refreshOvulationView() {
        resultDialog.show(childFragmentManager, CalculatorOvulationDialog::class.java.simpleName, dataList, dataTwoList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
