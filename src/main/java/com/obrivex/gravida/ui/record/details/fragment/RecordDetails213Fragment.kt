/*
 * Edits one examination record: initView fills each widget from the inherited params, and
 * collectParams copies each widget back into that same object and returns it. Most values are free
 * text or a chosen option, and abo and rh come from plain EditText fields. The date jianChaRiQi is
 * handled apart from the rest. Tapping its row opens a lazily built bottom date picker, which
 * writes the chosen day into params as epoch milliseconds and shows it formatted. initView turns
 * stored milliseconds back into that format, and newInstance hands the starting params in through
 * the arguments bundle.
 */
package com.obrivex.gravida.ui.record.details.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.dratetix.lib_tools.TimeUtils
import com.obrivex.gravida.R
import com.obrivex.gravida.entity.RQRecordParam
import com.obrivex.gravida.widget.record.RecordHorizontalChooseView
import com.obrivex.gravida.widget.record.RecordHorizontalInputView
import com.obrivex.gravida.widget.record.RecordVerticalChooseView
import com.obrivex.gravida.widget.record.RecordVerticalInputView

class RecordDetails213Fragment :
    BaseRecordDetailsFragment() {

    override fun getLayoutId() = R.layout.fragment_record_details_213

    companion object {
        /**
         * Puts param, which may be null, into the arguments under the "params" key, where it
         * survives the framework recreating the fragment.
         */
        fun newInstance(param: RQRecordParam.AllRecordParam?): Fragment {
            val fragment =
                RecordDetails213Fragment()
            val bundle = Bundle()
            bundle.putParcelable("params", param)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun lazyLoad() {

    }

    /**
     * The picker is built on the first tap of the date row and reused for later taps, so mContext
     * must be ready by then.
     */
    private val timePicker : TimePickerView by lazy {
        // The type array turns on only the first three of the picker's six wheels, year, month and
        // day, so only a calendar day is chosen.
        TimePickerBuilder(mContext, //选中事件回调
            OnTimeSelectListener { date, v ->
                run {
                    // Stores Date.time, milliseconds since the epoch, as a string. collectParams
                    // never reads jianChaRiQi, so this callback is the only way an edited date
                    // reaches params.
                    params!!.jianChaRiQi = date.time.toString()
                    view!!.findViewById<RecordHorizontalChooseView>(R.id.jianChaRiQi)!!
                        .setContent(TimeUtils.formatMillis(date.time))
                }
            })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消")//取消按钮文字
            .setSubmitText("完成")//确认按钮文字
            .setSubmitColor(ContextCompat.getColor(mContext, R.color.color_text))//确定按钮文字颜色
            .setCancelColor(ContextCompat.getColor(mContext, R.color.color_text))//取消按钮文字颜色
            .setTitleColor(ContextCompat.getColor(mContext, R.color.color_main))//标题文字颜色
            .setTitleBgColor(Color.parseColor("#F5F5F5"))//标题背景颜色
            .setSubCalSize(17)//确定和取消文字大小
            .setContentTextSize(24)//滚轮文字大小
            .setTitleText("请选择")//标题文字
            .setTextColorCenter(ContextCompat.getColor(mContext, R.color.color_text))//设置选中项文字颜色
            .setTextColorOut(Color.parseColor("#9C9EA8")) //设置没有被选中项文字的颜色
            .isDialog(true)//是否显示为对话框样式
            .build()
            .apply {
                // show the picker dialog full width at the bottom of the screen
                dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The window attributes take effect only once assigned back through setAttributes.
                // Bottom gravity pins the window to the screen's lower edge, and a dimAmount of
                // 0.5 half-darkens what lies behind it.
                val param = dialog.window!!.attributes
                param.gravity = Gravity.BOTTOM
                param.dimAmount = 0.5f
                dialog.window!!.attributes = param
                dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
                // Gives the picker's content container inside the dialog full width, wrapped
                // height, bottom gravity and no side margins, to match the window set above.
                val containerParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM
                )
                containerParams.leftMargin = 0
                containerParams.rightMargin = 0
                dialogContainerLayout.layoutParams = containerParams
            }
    }

    /**
     * Fills and returns the same params instance, and needs a live view and a non-null params,
     * since each !! throws otherwise. Three view ids differ from their fields: tiZhi maps to bmi,
     * niaoDanBai to nianDanBai and ziDao to zhiDao. initView uses the same pairs, so renaming one
     * side means changing both methods.
     */
    override fun collectParams(): RQRecordParam.AllRecordParam {
        params!!.yunZhou = view!!.findViewById<RecordHorizontalInputView>(R.id.yunZhou)!!.getContent()
        params!!.tiZhong = view!!.findViewById<RecordHorizontalInputView>(R.id.tiZhong)!!.getContent()
        params!!.bmi = view!!.findViewById<RecordHorizontalInputView>(R.id.tiZhi)!!.getContent()
        params!!.xueYa = view!!.findViewById<RecordHorizontalInputView>(R.id.xueYa)!!.getContent()
        params!!.xueChangGui = view!!.findViewById<RecordHorizontalInputView>(R.id.xueChangGui)!!.getContent()
        params!!.niaoChangGui = view!!.findViewById<RecordHorizontalInputView>(R.id.niaoChangGui)!!.getContent()
        params!!.xueHongDanBai = view!!.findViewById<RecordHorizontalInputView>(R.id.xueHongDanBai)!!.getContent()
        params!!.nianDanBai = view!!.findViewById<RecordVerticalChooseView>(R.id.niaoDanBai)!!.getSelectContent()
        params!!.xueXiaoBan = view!!.findViewById<RecordHorizontalInputView>(R.id.xueXiaoBan)!!.getContent()
        params!!.niaoTang = view!!.findViewById<RecordVerticalChooseView>(R.id.niaoTang)!!.getSelectContent()
        params!!.qiTa = view!!.findViewById<RecordHorizontalInputView>(R.id.qiTa)!!.getContent()
        params!!.niaoTongTi = view!!.findViewById<RecordVerticalChooseView>(R.id.niaoTongTi)!!.getSelectContent()
        params!!.abo = view!!.findViewById<EditText>(R.id.abo)!!.text.toString()
        params!!.rh = view!!.findViewById<EditText>(R.id.rh)!!.text.toString()
        params!!.yiGanBiaoMian = view!!.findViewById<RecordVerticalChooseView>(R.id.yiGanBiaoMian)!!.getSelectContent()
        params!!.ganGong = view!!.findViewById<RecordVerticalChooseView>(R.id.ganGong)!!.getSelectContent()
        params!!.meiDu = view!!.findViewById<RecordVerticalChooseView>(R.id.meiDu)!!.getSelectContent()
        params!!.shenGong = view!!.findViewById<RecordVerticalChooseView>(R.id.shenGong)!!.getSelectContent()
        params!!.hiv = view!!.findViewById<RecordVerticalChooseView>(R.id.hiv)!!.getSelectContent()
        params!!.jianYi = view!!.findViewById<RecordVerticalInputView>(R.id.jianYi)!!.getContent()
        params!!.zhiDao = view!!.findViewById<RecordVerticalInputView>(R.id.ziDao)!!.getContent()
        params!!.jianChaDanWei = view!!.findViewById<RecordHorizontalInputView>(R.id.jianChaDanWei)!!.getContent()
        params!!.jianChaZhe = view!!.findViewById<RecordHorizontalInputView>(R.id.jianChaZhe)!!.getContent()
        return params!!
    }

    /**
     * The date row is restored first. A stored value that parses as a Long, such as "86400000", is
     * shown through TimeUtils.formatMillis, and a value that does not parse is shown unchanged.
     */
    override fun initView(view: View) {
        // Each widget is restored from its params value, the date formatted as the picker shows it.
        // A null params leaves every field receiving null.
        view.findViewById<RecordHorizontalChooseView>(R.id.jianChaRiQi).setContent(params?.jianChaRiQi?.let { raw -> raw.toLongOrNull()?.let { TimeUtils.formatMillis(it) } ?: raw })
        view.findViewById<RecordHorizontalInputView>(R.id.yunZhou)!!.setContent(params?.yunZhou)
        view.findViewById<RecordHorizontalInputView>(R.id.tiZhong)!!.setContent(params?.tiZhong)
        view.findViewById<RecordHorizontalInputView>(R.id.tiZhi)!!.setContent(params?.bmi)
        view.findViewById<RecordHorizontalInputView>(R.id.xueYa)!!.setContent(params?.xueYa)
        view.findViewById<RecordHorizontalInputView>(R.id.xueChangGui)!!.setContent(params?.xueChangGui)
        view.findViewById<RecordHorizontalInputView>(R.id.niaoChangGui)!!.setContent(params?.niaoChangGui)
        view.findViewById<RecordHorizontalInputView>(R.id.xueHongDanBai)!!.setContent(params?.xueHongDanBai)
        view.findViewById<RecordVerticalChooseView>(R.id.niaoDanBai)!!.setSelect(params?.nianDanBai)
        view.findViewById<RecordHorizontalInputView>(R.id.xueXiaoBan)!!.setContent(params?.xueXiaoBan)
        view.findViewById<RecordVerticalChooseView>(R.id.niaoTang)!!.setSelect(params?.niaoTang)
        view.findViewById<RecordHorizontalInputView>(R.id.qiTa)!!.setContent(params?.qiTa)
        view.findViewById<RecordVerticalChooseView>(R.id.niaoTongTi)!!.setSelect(params?.niaoTongTi)
        // With a null params, setText receives null, which leaves the EditText empty.
        view.findViewById<EditText>(R.id.abo).setText(params?.abo)
        view.findViewById<EditText>(R.id.rh).setText(params?.rh)
        view.findViewById<RecordVerticalChooseView>(R.id.yiGanBiaoMian)!!.setSelect(params?.yiGanBiaoMian)
        view.findViewById<RecordVerticalChooseView>(R.id.ganGong)!!.setSelect(params?.ganGong)
        view.findViewById<RecordVerticalChooseView>(R.id.meiDu)!!.setSelect(params?.meiDu)
        view.findViewById<RecordVerticalChooseView>(R.id.shenGong)!!.setSelect(params?.shenGong)
        view.findViewById<RecordVerticalChooseView>(R.id.hiv)!!.setSelect(params?.hiv)
        view.findViewById<RecordVerticalInputView>(R.id.jianYi)!!.setContent(params?.jianYi)
        view.findViewById<RecordVerticalInputView>(R.id.ziDao)!!.setContent(params?.zhiDao)
        view.findViewById<RecordHorizontalInputView>(R.id.jianChaDanWei)!!.setContent(params?.jianChaDanWei)
        view.findViewById<RecordHorizontalInputView>(R.id.jianChaZhe)!!.setContent(params?.jianChaZhe)

        // The listener is added after all content is restored, and only a tap here creates the
        // lazy picker.
        view.findViewById<RecordHorizontalChooseView>(R.id.jianChaRiQi).setOnClickListener {
            timePicker.show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
