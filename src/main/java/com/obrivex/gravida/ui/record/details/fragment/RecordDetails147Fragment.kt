/*
 * Shows and edits one kind of record detail. The inherited params object both fills the views in
 * initView and receives their values in collectParams. The two date fields are the exception: each
 * opens a bottom-sheet date picker built lazily on first tap, and that picker's callback writes
 * the chosen time straight into params and the row label. newInstance packs the initial params
 * into the fragment arguments under the key "params".
 */
package com.obrivex.gravida.ui.record.details.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.dratetix.lib_tools.TimeUtils
import com.obrivex.gravida.R
import com.obrivex.gravida.entity.RQRecordParam
import kotlinx.android.synthetic.main.fragment_record_details_147.*

class RecordDetails147Fragment : BaseRecordDetailsFragment() {

    // Built on the first show() call, not at construction, because requireActivity() only works
    // once the fragment is attached. The picker has year, month and day wheels only.
    private val fetalTimePicker by lazy {
        TimePickerBuilder(requireActivity()) { time, _ ->
            params.taiDongRiQi = "${time.time}"
            rhcvFetalDate.setContent(TimeUtils.formatMillis(time.time))
        }.setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消")
            .setCancelColor(ContextCompat.getColor(requireActivity(), R.color.color_text))
            .setSubmitColor(ContextCompat.getColor(requireActivity(), R.color.color_text))
            .setSubmitText("完成")
            .setSubCalSize(17)
            .setTitleText("胎动期日")
            .setTitleBgColor(Color.parseColor("#F5F5F5"))
            .setTitleColor(ContextCompat.getColor(requireActivity(), R.color.color_main))
            .setTitleSize(24)
            .setTextColorCenter(ContextCompat.getColor(requireActivity(), R.color.color_text))
            .setDividerColor(Color.parseColor("#9C9EA8"))
            .isDialog(true)
            .build().apply {
                // Show the picker as a full-width dialog anchored to the bottom
                dialog.window!!.setLayout(-1, -2)
                val attributes = dialog.window!!.attributes
                attributes.gravity = 80
                attributes.dimAmount = 0.5F
                // The edited attributes are assigned back so the window applies the new gravity
                // and dim amount.
                dialog.window!!.attributes = attributes
                dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
                val layoutParams = FrameLayout.LayoutParams(-1, -2, 80)
                layoutParams.leftMargin = 0
                layoutParams.rightMargin = 0
                // The picker's content container gets the same full-width, bottom-gravity layout
                // with zero side margins, so it fills the dialog window set up above.
                dialogContainerLayout.layoutParams = layoutParams
            }
    }

    // Same configuration as fetalTimePicker, but it writes bChaoRiqi and updates rhcvBCDate.
    private val vBCTimePicker by lazy {
        TimePickerBuilder(requireActivity()) { time, _ ->
            params.bChaoRiqi = "${time.time}"
            rhcvBCDate.setContent(TimeUtils.formatMillis(time.time))
        }.setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消")
            .setCancelColor(ContextCompat.getColor(requireActivity(), R.color.color_text))
            .setSubmitColor(ContextCompat.getColor(requireActivity(), R.color.color_text))
            .setSubmitText("完成")
            .setSubCalSize(17)
            .setTitleText("B超日期")
            .setTitleBgColor(Color.parseColor("#F5F5F5"))
            .setTitleColor(ContextCompat.getColor(requireActivity(), R.color.color_main))
            .setTitleSize(24)
            .setTextColorCenter(ContextCompat.getColor(requireActivity(), R.color.color_text))
            .setDividerColor(Color.parseColor("#9C9EA8"))
            .isDialog(true)
            .build().apply {
                // Show the picker as a full-width dialog anchored to the bottom
                dialog.window!!.setLayout(-1, -2)
                val attributes = dialog.window!!.attributes
                attributes.gravity = 80
                attributes.dimAmount = 0.5F
                dialog.window!!.attributes = attributes
                dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
                val layoutParams = FrameLayout.LayoutParams(-1, -2, 80)
                layoutParams.leftMargin = 0
                layoutParams.rightMargin = 0
                dialogContainerLayout.layoutParams = layoutParams
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_record_details_147
    }

    override fun lazyLoad() {
    }

    override fun initView(view: View) {
        rhcvFetalDate.setOnClickListener { fetalTimePicker.show() }
        rhcvBCDate.setOnClickListener { vBCTimePicker.show() }

        // A stored value that parses as a Long is treated as epoch millis and formatted. Any other
        // text, such as "abc", is shown unchanged, and a null stays null.
        rhcvFetalDate.setContent(params.taiDongRiQi?.toLongOrNull()?.let { TimeUtils.formatMillis(it) } ?: params.taiDongRiQi)
        taiDongYunZhou.setContent(params.taiDongYunZhou)
        rhcvBCDate.setContent(params.bChaoRiqi?.toLongOrNull()?.let { TimeUtils.formatMillis(it) } ?: params.bChaoRiqi)
        bChaoYunZhou.setContent(params.bChaoYunZhou)

        yinDaoLiuXue.setSelect(params.yinDaoLiuXue)
        fuTong.setSelect(params.fuTong)
        faRe.setSelect(params.faRe)
        eXin.setSelect(params.eXin)
        touYun.setSelect(params.touYun)
        xinHung.setSelect(params.xinHuang)
        xueYaDaYu.setSelect(params.xueYaDaYu)
        tiZhongZhengJia.setSelect(params.tiZhongZhengJia)

        wenTi.setContent(params.wenTi)
        jianYi.setContent(params.jianYi)
    }

    // The two date fields are not read back here, because the picker callbacks already wrote them
    // into params. Every other field is copied from its view, and the same params object is
    // returned.
    override fun collectParams(): RQRecordParam.AllRecordParam {
        params.taiDongYunZhou = taiDongYunZhou.getContent()
        params.bChaoYunZhou = bChaoYunZhou.getContent()
        params.yinDaoLiuXue = yinDaoLiuXue.getSelectContent()
        params.fuTong = fuTong.getSelectContent()
        params.faRe = faRe.getSelectContent()
        params.eXin = eXin.getSelectContent()
        params.touYun = touYun.getSelectContent()
        params.xinHuang = xinHung.getSelectContent()
        // The string template always yields a non-null String, so a null selection is stored as
        // the text "null".
        params.xueYaDaYu = "${xueYaDaYu.getSelectContent()}"
        params.tiZhongZhengJia = "${tiZhongZhengJia.getSelectContent()}"

        params.wenTi = wenTi.getContent()
        params.jianYi = jianYi.getContent()
        return params
    }

    companion object {
        /**
         * A null params is still put into the Bundle under "params".
         */
        fun newInstance(params: RQRecordParam.AllRecordParam?): Fragment =
            RecordDetails147Fragment().apply {
                arguments = Bundle().apply {
                    putParcelable("params", params)
                }
            }
    }
}
