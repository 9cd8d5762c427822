/*
 * Shows and edits the details of a childbirth record held in the inherited params object. initView
 * copies params into the views and hooks two date pickers to the time fields. Each picker writes
 * its chosen date straight back into params and its view, while collectParams copies the five
 * free-text fields back on save. Both pickers are built lazily on first click, so they need the
 * fragment attached to a context.
 */
package com.obrivex.gravida.ui.record.details.fragment

import helper.ui.dialog.picker.TagHelper
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.dratetix.lib_tools.TimeUtils
import com.obrivex.gravida.R
import com.obrivex.gravida.entity.RQRecordParam
import kotlinx.android.synthetic.main.fragment_record_details_childbirth1.*

/**
 * 详情页---分娩记录
 */

class RecordDetailsChildbirth1Fragment : BaseRecordDetailsFragment() {


    override fun getLayoutId() = R.layout.fragment_record_details_childbirth1

    // Left empty: every field is filled synchronously from params in initView.
    override fun lazyLoad() {
    }

    // Only the text fields are read back here; kaiShiShiJian and chuShengShiJian are already in
    // params because the picker callbacks store them when a date is confirmed.
    override fun collectParams(): RQRecordParam.AllRecordParam {
        params.diDian = diDian.content
        params.peiTongRen = peiTongRen.content
        params.maMaGanShou = maMaGanShou.content
        params.baBaGanShou = baBaGanShou.content
        params.biJi = biJi.content
        return params
    }

    override fun initView(view: View) {
        // The stored time is the epoch-millisecond string the pickers write, e.g. "1700000000000",
        // turned into display text by formatTime.
        kaiShiShiJian.content = formatTime(params.kaiShiShiJian)

        diDian.content = params.diDian
        peiTongRen.content = params.peiTongRen

        chuShengShiJian.content = formatTime(params.chuShengShiJian)

        maMaGanShou.content = params.maMaGanShou
        baBaGanShou.content = params.baBaGanShou
        biJi.content = params.biJi

        // 开始时间
        kaiShiShiJian.setOnClickListener {
            // The first click builds the picker through the lazy delegate; later clicks reuse the
            // same instance.
            timePicker.show()
        }

        // 初生时间
        chuShengShiJian.setOnClickListener {
            timePicker2.show()
        }

    }

    // 开始时间弹窗
    private val timePicker: TimePickerView by lazy {
        // Builds a bottom-sheet date picker. The callback stores date.time as a millisecond string
        // in params.kaiShiShiJian and shows it formatted. The type array enables year, month and
        // day only, so the time of day is whatever the picker's date carries.
        TagHelper.createPickerView("#9C9EA8", TimePickerBuilder(requireContext()) { date, v ->

            params.kaiShiShiJian = date.time.toString()
            kaiShiShiJian.content = TimeUtils.formatMillis(date.time)
        }.setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消")
            .setCancelColor(ContextCompat.getColor(requireContext(), R.color.color_text))
            .setSubmitColor(ContextCompat.getColor(requireContext(), R.color.color_text))
            .setSubmitText("完成")
            .setSubCalSize(17)
            .setTitleText("请选择")
            .setTitleBgColor(Color.parseColor("#F5F5F5"))
            .setTitleColor(ContextCompat.getColor(requireContext(), R.color.color_main))
            .setTitleSize(24)
            .setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.color_text))
            , true).apply {

            // Each `!!` throws if TagHelper returns null, so opening the picker would crash rather
            // than show an unstyled dialog.
            val mDialogWindow: Window = TagHelper.dialogWindow(this, "dialog")!!
            // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT, giving a full-width,
            // content-high window.
            val sizedWindow: Window = TagHelper.setWindowSize(mDialogWindow, -1, -2, this, "dialog")!!
            val lp = sizedWindow.attributes
            lp.gravity = Gravity.BOTTOM
            lp.dimAmount = 0.5f
            val attributesWindow: Window =
                TagHelper.setWindowAttributes(TagHelper.dialogWindow(this, "dialog")!!, lp, this, "dialog")!!

            // This local params shadows the fragment's record params for the rest of this block,
            // so record fields cannot be reached by that name here.
            val params = TagHelper.windowLayoutParams(
                attributesWindow,
                R.style.popwin_anim_style_bottom,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            // Zero side margins keep the container flush with the screen edges, matching the
            // full-width window.
            params.leftMargin = 0
            params.rightMargin = 0

            TagHelper.setContainerParams(this, "dialogContainerLayout", params)

        }
    }

    // 初生时间
    private val timePicker2: TimePickerView by lazy {
        // Same setup as timePicker, but the callback writes params.chuShengShiJian and the
        // chuShengShiJian view instead.
        TagHelper.createPickerView("#9C9EA8", TimePickerBuilder(requireContext()) { date, v ->

            params.chuShengShiJian = date.time.toString()
            chuShengShiJian.content = TimeUtils.formatMillis(date.time)
        }.setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消")
            .setCancelColor(ContextCompat.getColor(requireContext(), R.color.color_text))
            .setSubmitColor(ContextCompat.getColor(requireContext(), R.color.color_text))
            .setSubmitText("完成")
            .setSubCalSize(17)
            .setTitleText("请选择")
            .setTitleBgColor(Color.parseColor("#F5F5F5"))
            .setTitleColor(ContextCompat.getColor(requireContext(), R.color.color_main))
            .setTitleSize(24)
            .setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.color_text))
            , true).apply {

            val mDialogWindow: Window = TagHelper.dialogWindow(this, "dialog")!!
            val sizedWindow: Window = TagHelper.setWindowSize(mDialogWindow, -1, -2, this, "dialog")!!
            val lp = sizedWindow.attributes
            lp.gravity = Gravity.BOTTOM
            lp.dimAmount = 0.5f
            val attributesWindow: Window =
                TagHelper.setWindowAttributes(TagHelper.dialogWindow(this, "dialog")!!, lp, this, "dialog")!!

            val params = TagHelper.windowLayoutParams(
                attributesWindow,
                R.style.popwin_anim_style_bottom,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0

            TagHelper.setContainerParams(this, "dialogContainerLayout", params)

        }
    }


    // Only delegates to super; the lazily built pickers are not released here.
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * A null params is still put under the "params" key, so readers of the arguments must
         * accept a missing record.
         */
        fun newInstance(params: RQRecordParam.AllRecordParam?): Fragment {
            return RecordDetailsChildbirth1Fragment().apply {
                arguments = Bundle().apply {
                    putParcelable("params", params)
                }
            }
        }
    }
}
