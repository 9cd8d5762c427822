/*
 * Shows one record's details as a form of input and choice rows and edits the record held in
 * params. initView copies the values from params into the rows and wires the two date rows to date
 * pickers that slide up from the bottom. Each picker callback writes its date straight into params
 * and updates its row. collectParams copies the remaining rows back into params and returns that
 * same object. Each picker is built on the first tap and then reused. Every view lookup goes
 * through view!!, so these calls need the fragment's view to exist.
 */
package com.obrivex.gravida.ui.record.details.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.dratetix.lib_tools.TimeUtils
import com.obrivex.gravida.R
import com.obrivex.gravida.entity.RQRecordParam.AllRecordParam
import com.obrivex.gravida.widget.record.RecordHorizontalChooseView
import com.obrivex.gravida.widget.record.RecordHorizontalInputView
import com.obrivex.gravida.widget.record.RecordVerticalChooseView
import com.obrivex.gravida.widget.record.RecordVerticalInputView
import java.util.Date

/**
 * Fills the hooks that BaseRecordDetailsFragment declares: the layout id, lazyLoad, initView and
 * collectParams.
 */
class RecordDetailsVisitFragment : BaseRecordDetailsFragment() {

    companion object {
        /**
         * Wraps the possibly null record in the arguments Bundle, so the fragment can be recreated
         * without a constructor argument.
         */
        fun newInstance(param: AllRecordParam?): Fragment {
            val fragment = RecordDetailsVisitFragment()
            val args = Bundle()
            // The key "params" must match the key the arguments are read back under.
            args.putParcelable("params", param)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Every row id looked up in this class has to exist in this layout, or the lookups below fail
     * when they are dereferenced.
     */
    override fun getLayoutId() = R.layout.fragment_record_details_visit

    private val timePicker by lazy {
        // The picked date is stored in params as epoch milliseconds in decimal text, while the row
        // shows it formatted; populateViews reads that string back through formatTime.
        val pvTime = TimePickerBuilder(requireContext(), OnTimeSelectListener { date: Date, v: View? ->
            params.shiFangRiqi = date.time.toString()
            // The row text and params are updated together, so the screen and the data stay in
            // step without a call to collectParams.
            view!!.findViewById<RecordHorizontalChooseView>(R.id.shiFangRiqi).content =
                TimeUtils.formatMillis(date.time)
        }).apply {
            // The six flags are year, month, day, hour, minute and second, so only a calendar date
            // can be picked.
            setType(booleanArrayOf(true, true, true, false, false, false))
            setCancelText("取消")
            setCancelColor(ContextCompat.getColor(requireContext(), R.color.color_text))
            setSubmitColor(ContextCompat.getColor(requireContext(), R.color.color_text))
            setContentTextSize(17)
            setSubmitText("完成")
            setTitleText("请选择")
            setTitleBgColor(Color.parseColor("#F5F5F5"))
            setTitleColor(ContextCompat.getColor(requireContext(), R.color.color_main))
            setTitleSize(24)
            setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.color_text))
            setTextColorOut(Color.parseColor("#9C9EA8"))
            // Dialog mode gives the picker its own dialog, and the window setup below depends on
            // that dialog.
            isDialog(true)
        }.build()

        pvTime.dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The attributes object is changed and then assigned back so the window applies the bottom
        // gravity and the 0.5 dim behind it.
        pvTime.dialog.window!!.attributes.let {
            it.gravity = Gravity.BOTTOM
            it.dimAmount = 0.5f
            pvTime.dialog.window!!.attributes = it
        }
        pvTime.dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
        // Dialog content spans the full width at the bottom of the screen
        val par = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        // With zero side margins and MATCH_PARENT width, the picker content fills the full screen
        // width.
        par.leftMargin = 0
        par.rightMargin = 0
        pvTime.dialogContainerLayout.layoutParams = par

        // The lazy delegate returns this instance on every later access, so the styling work above
        // runs once per fragment instance.
        pvTime
    }

    /**
     * Set up the same way as timePicker, but it stores into yuYueRiQi and updates that row
     * instead.
     */
    private val timePicker2 by lazy {
        val pvTime = TimePickerBuilder(requireContext(), OnTimeSelectListener { date: Date, v: View? ->
            params.yuYueRiQi = date.time.toString()
            view!!.findViewById<RecordHorizontalChooseView>(R.id.yuYueRiQi).content =
                TimeUtils.formatMillis(date.time)
        }).apply {
            setType(booleanArrayOf(true, true, true, false, false, false))
            setCancelText("取消")
            setCancelColor(ContextCompat.getColor(requireContext(), R.color.color_text))
            setSubmitColor(ContextCompat.getColor(requireContext(), R.color.color_text))
            setContentTextSize(17)
            setSubmitText("完成")
            setTitleText("请选择")
            setTitleBgColor(Color.parseColor("#F5F5F5"))
            setTitleColor(ContextCompat.getColor(requireContext(), R.color.color_main))
            setTitleSize(24)
            setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.color_text))
            setTextColorOut(Color.parseColor("#9C9EA8"))
            isDialog(true)
        }.build()

        pvTime.dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        pvTime.dialog.window!!.attributes.let {
            it.gravity = Gravity.BOTTOM
            it.dimAmount = 0.5f
            pvTime.dialog.window!!.attributes = it
        }
        pvTime.dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
        // Dialog content spans the full width at the bottom of the screen
        val par = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        par.leftMargin = 0
        par.rightMargin = 0
        pvTime.dialogContainerLayout.layoutParams = par

        pvTime
    }

    /**
     * Nothing is loaded later, because every row is filled from params in initView.
     */
    override fun lazyLoad() {

    }

    /**
     * The two date fields are not read here, because the picker callbacks have already stored them
     * in params as millisecond strings.
     */
    override fun collectParams(): AllRecordParam {
        params.run {
            chanHouTianShu =
                view!!.findViewById<RecordHorizontalInputView>(R.id.chanHouTianShu).content
            tiWen = view!!.findViewById<RecordHorizontalInputView>(R.id.tiWen).content
            xueYa = view!!.findViewById<RecordHorizontalInputView>(R.id.xueYa).content
            // selectContent is the counterpart of setSelect in initView, so a chosen value goes
            // back to the same params field it was loaded from.
            ruZhi = view!!.findViewById<RecordVerticalChooseView>(R.id.ruZhi).selectContent
            hongZhong = view!!.findViewById<RecordVerticalChooseView>(R.id.hongZhong).selectContent
            ruTouPoLie =
                view!!.findViewById<RecordVerticalChooseView>(R.id.ruTouPoLie).selectContent
            gongDiGaoDu =
                view!!.findViewById<RecordHorizontalInputView>(R.id.gongDiGaoDu).content
            shangKouYuHe =
                view!!.findViewById<RecordVerticalChooseView>(R.id.shangKouYuHe).selectContent
            eLuSeLiang = view!!.findViewById<RecordHorizontalInputView>(R.id.eLuSeLiang).content
            eLuYiWei = view!!.findViewById<RecordVerticalChooseView>(R.id.eLuYiWei).selectContent
            qiTa = view!!.findViewById<RecordVerticalInputView>(R.id.qiTa).content
            zhiDao = view!!.findViewById<RecordVerticalInputView>(R.id.zhiDao).content
            jianChaZhe = view!!.findViewById<RecordHorizontalInputView>(R.id.jianChaZhe).content
        }

        // The same params object is returned, so these edits are also visible to anything else
        // that holds that object.
        return params
    }

    /**
     * Row values are written before the click listeners are attached; the two date rows go through
     * formatTime because params keeps them as millisecond text.
     */
    override fun initView(view: View) {

        view.findViewById<RecordHorizontalChooseView>(R.id.shiFangRiqi).content =
            formatTime(params.shiFangRiqi)
        view.findViewById<RecordHorizontalInputView>(R.id.chanHouTianShu).content =
            params.chanHouTianShu
        view.findViewById<RecordHorizontalInputView>(R.id.tiWen).content = params.tiWen
        view.findViewById<RecordHorizontalInputView>(R.id.xueYa).content = params.xueYa
        view.findViewById<RecordVerticalChooseView>(R.id.ruZhi).setSelect(params.ruZhi)
        view.findViewById<RecordVerticalChooseView>(R.id.hongZhong).setSelect(params.hongZhong)
        view.findViewById<RecordVerticalChooseView>(R.id.ruTouPoLie).setSelect(params.ruTouPoLie)
        view.findViewById<RecordHorizontalInputView>(R.id.gongDiGaoDu).content =
            params.gongDiGaoDu
        view.findViewById<RecordVerticalChooseView>(R.id.shangKouYuHe).setSelect(params.shangKouYuHe)
        view.findViewById<RecordHorizontalInputView>(R.id.eLuSeLiang).content = params.eLuSeLiang
        view.findViewById<RecordVerticalChooseView>(R.id.eLuYiWei).setSelect(params.eLuYiWei)
        view.findViewById<RecordVerticalInputView>(R.id.qiTa).content = params.qiTa
        view.findViewById<RecordVerticalInputView>(R.id.zhiDao).content = params.zhiDao
        view.findViewById<RecordHorizontalChooseView>(R.id.yuYueRiQi).content =
            formatTime(params.yuYueRiQi)
        view.findViewById<RecordHorizontalInputView>(R.id.jianChaZhe).content = params.jianChaZhe

        // The first tap builds the picker through the lazy delegate, and later taps show the same
        // dialog again.
        view.findViewById<RecordHorizontalChooseView>(R.id.shiFangRiqi).setOnClickListener {
            timePicker.show()
        }
        view.findViewById<RecordHorizontalChooseView>(R.id.yuYueRiQi).setOnClickListener {
            timePicker2.show()
        }
    }

    /**
     * Adds nothing to the base behaviour: the lazy pickers are not released here and last as long
     * as the fragment instance.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
