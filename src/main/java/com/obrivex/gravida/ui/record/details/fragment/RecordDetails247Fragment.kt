/*
 * Shows one record's details and lets the user edit them, using the params object inherited from
 * BaseRecordDetailsFragment as the single shared state. initView copies params into the row
 * widgets and makes the two date rows open bottom-sheet date pickers. Picking a date writes its
 * epoch milliseconds, as a decimal string, into params right away and shows a formatted date in
 * the row. collectParams later copies the text rows back into the same params object and returns
 * it. newInstance wraps the incoming params in the fragment's arguments.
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
import com.bigkoo.pickerview.view.TimePickerView
import com.dratetix.lib_tools.TimeUtils
import com.obrivex.gravida.R
import com.obrivex.gravida.entity.RQRecordParam
import com.obrivex.gravida.widget.record.RecordHorizontalChooseView
import com.obrivex.gravida.widget.record.RecordHorizontalInputView
import com.obrivex.gravida.widget.record.RecordVerticalInputView

class RecordDetails247Fragment : BaseRecordDetailsFragment() {


    /**
     * Built lazily on first tap, so requireContext() and view!! need the fragment attached
     * with its view created. The instance is then reused for every later tap.
     */
    private val yuYueTimePicker: TimePickerView by lazy {
        // 时间选择器
        val picker = TimePickerBuilder(requireContext(), OnTimeSelectListener { date, v ->
            params.yuYueRiQi = date.time.toString()
            // params keeps the raw millis string, while the row shows only the formatted text;
            // initView turns the stored millis back into that text when the view is rebuilt.
            view!!.findViewById<RecordHorizontalChooseView>(R.id.yuYueRiQi).setContent(TimeUtils.formatMillis(date.time))
        })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消")
            .setCancelColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.color_text
                )
            )
            .setSubCalSize(17)
            .setTitleText("请选择")
            .setTitleSize(24)
            .setTitleBgColor(Color.parseColor("#F5F5F5"))
            .setTitleColor(ContextCompat.getColor(requireContext(), R.color.color_main))
            .setSubmitText("完成")
            .setSubmitColor(ContextCompat.getColor(requireContext(), R.color.color_text))
            .setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.color_text))
            .setDividerColor(Color.parseColor("#9C9EA8"))
            .isDialog(true)
            .build()
        // 底部全宽弹出
        picker.dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Window attributes are copied, edited and assigned back, so the window applies the bottom
        // gravity and the 0.5 dim behind the dialog together.
        val attributes = picker.dialog.window!!.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.dimAmount = 0.5f
        picker.dialog.window!!.attributes = attributes
        picker.dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
        // The container is bottom-aligned with zero side margins, so the picker spans the full
        // width of the MATCH_PARENT window set above.
        val containerParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        containerParams.leftMargin = 0
        containerParams.rightMargin = 0
        picker.dialogContainerLayout.layoutParams = containerParams
        picker
    }

    /**
     * Built the same way as yuYueTimePicker, but its callback writes jianChaRiQi and its row.
     * Keeping a separate instance gives each date row its own picker and its own target field.
     */
    private val jianChaTimePicker: TimePickerView by lazy {
        // 时间选择器
        val picker = TimePickerBuilder(requireContext(), OnTimeSelectListener { date, v ->
            params.jianChaRiQi = date.time.toString()
            view!!.findViewById<RecordHorizontalChooseView>(R.id.jianChaRiQi).setContent(TimeUtils.formatMillis(date.time))
        })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消")
            .setCancelColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.color_text
                )
            )
            .setSubCalSize(17)
            .setTitleText("请选择")
            .setTitleSize(24)
            .setTitleBgColor(Color.parseColor("#F5F5F5"))
            .setTitleColor(ContextCompat.getColor(requireContext(), R.color.color_main))
            .setSubmitText("完成")
            .setSubmitColor(ContextCompat.getColor(requireContext(), R.color.color_text))
            .setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.color_text))
            .setDividerColor(Color.parseColor("#9C9EA8"))
            .isDialog(true)
            .build()
        // 底部全宽弹出
        picker.dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val attributes = picker.dialog.window!!.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.dimAmount = 0.5f
        picker.dialog.window!!.attributes = attributes
        picker.dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
        val containerParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        containerParams.leftMargin = 0
        containerParams.rightMargin = 0
        picker.dialogContainerLayout.layoutParams = containerParams
        picker
    }




    /**
     * This layout must contain every view id looked up below, or findViewById returns null and the
     * calls on it fail.
     */
    override fun getLayoutId(): Int = R.layout.fragment_record_details_247

    override fun lazyLoad() {

    }

    /**
     * Returns the same params instance it changes, not a copy. The two date fields are not read
     * from the views here; they hold whatever the picker callbacks or the incoming arguments left
     * in params.
     */
    override fun collectParams(): RQRecordParam.AllRecordParam {
        params.jianChaYisheng =
            view!!.findViewById<RecordHorizontalInputView>(R.id.jianChaYiSheng).getContent()
        params.yunZhou =
            view!!.findViewById<RecordHorizontalInputView>(R.id.yunZhou).getContent()
        params.xueYa =
            view!!.findViewById<RecordHorizontalInputView>(R.id.xueYa).getContent()
        params.tiZhong =
            view!!.findViewById<RecordHorizontalInputView>(R.id.tiZhong).getContent()
        params.gongGao =
            view!!.findViewById<RecordHorizontalInputView>(R.id.gongGao).getContent()
        params.taiWei =
            view!!.findViewById<RecordHorizontalInputView>(R.id.taiWei).getContent()
        params.taiXinYin =
            view!!.findViewById<RecordHorizontalInputView>(R.id.taiXinYin).getContent()
        params.nianDanBai =
            view!!.findViewById<RecordHorizontalInputView>(R.id.niaoDanBai).getContent()
        // The last two fields come from RecordVerticalInputView rows; requesting the wrong view
        // class for an id would fail the cast.
        params.xueHongDanBai =view!!.findViewById<RecordHorizontalInputView>(R.id.xueHongDanBai).getContent()
        params.gaoWeiYinSu = view!!.findViewById<RecordVerticalInputView>(R.id.gaoWeiYinSu).getContent()
        params.jianYi = view!!.findViewById<RecordVerticalInputView>(R.id.jianYi).getContent()
        return params
    }

    /**
     * Stored dates are shown formatted only when they parse as a Long. For example, a string of
     * digits is passed to TimeUtils.formatMillis, a non-numeric string falls through the elvis and
     * is shown unchanged, and null stays null.
     */
    override fun initView(view: View) {
        // 预约。检查日期
        view!!.findViewById<RecordHorizontalChooseView>(R.id.yuYueRiQi).setContent(params.yuYueRiQi?.toLongOrNull()?.let { TimeUtils.formatMillis(it) } ?: params.yuYueRiQi)
        view!!.findViewById<RecordHorizontalChooseView>(R.id.jianChaRiQi).setContent(params.jianChaRiQi?.toLongOrNull()?.let { TimeUtils.formatMillis(it) } ?: params.jianChaRiQi)
        // 检查医生
        view!!.findViewById<RecordHorizontalInputView>(R.id.jianChaYiSheng).setContent(params.jianChaYisheng)

        // The remaining fields are copied as-is, with no parsing; collectParams reads the same ids
        // back into the same fields.
        view!!.findViewById<RecordHorizontalInputView>(R.id.yunZhou).setContent(params.yunZhou)
        view!!.findViewById<RecordHorizontalInputView>(R.id.xueYa).setContent(params.xueYa)
        view!!.findViewById<RecordHorizontalInputView>(R.id.tiZhong).setContent(params.tiZhong)
        view!!.findViewById<RecordHorizontalInputView>(R.id.gongGao).setContent(params.gongGao)
        view!!.findViewById<RecordHorizontalInputView>(R.id.taiWei).setContent(params.taiWei)
        view!!.findViewById<RecordHorizontalInputView>(R.id.taiXinYin).setContent(params.taiXinYin)
        view!!.findViewById<RecordHorizontalInputView>(R.id.niaoDanBai).setContent(params.nianDanBai)
        view!!.findViewById<RecordHorizontalInputView>(R.id.xueHongDanBai).setContent(params.xueHongDanBai)
        view!!.findViewById<RecordVerticalInputView>(R.id.gaoWeiYinSu).setContent(params.gaoWeiYinSu)
        view!!.findViewById<RecordVerticalInputView>(R.id.jianYi).setContent(params.jianYi)
        // The first tap triggers the lazy build of the picker, so the view must already exist when
        // it is tapped.
        view!!.findViewById<RecordHorizontalChooseView>(R.id.yuYueRiQi).setOnClickListener {
            yuYueTimePicker.show()
        }
        view!!.findViewById<RecordHorizontalChooseView>(R.id.jianChaRiQi).setOnClickListener {
            jianChaTimePicker.show()
        }

    }

    companion object{
        /**
         * A null params is still put into the bundle under the "params" key, so the fragment
         * receives a null value rather than a missing one.
         */
        fun newInstance(params: RQRecordParam.AllRecordParam?): Fragment {
            val fragment: Fragment = RecordDetails247Fragment()
            val bundle = Bundle()
            bundle.putParcelable("params", params)
            fragment.arguments = bundle
            return fragment
        }
    }
}
