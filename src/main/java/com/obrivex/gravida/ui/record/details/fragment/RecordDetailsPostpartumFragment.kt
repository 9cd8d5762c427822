/*
 * Shows one postpartum examination record as a form, bound to the params object that this fragment
 * inherits from BaseRecordDetailsFragment. The data moves in a round trip. initView copies each
 * params field into its widget, and collectParams later writes the widgets back into the same
 * object and returns it. The examination date takes a separate path: the lazily built date picker
 * writes it into params and the screen at the moment the user confirms a date, not when params are
 * collected. newInstance places the record in the arguments under the "params" key.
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
import com.obrivex.gravida.entity.RQRecordParam
import kotlinx.android.synthetic.main.fragment_record_details_postpartum.*

/**
 * 产后详情
 */
class RecordDetailsPostpartumFragment : BaseRecordDetailsFragment() {

    // Built on first tap and then reused, so requireContext() is only called once the fragment is
    // attached. The type array shows only year, month and day. On confirm, the date is stored as
    // epoch milliseconds in a decimal string and shown formatted. collectParams never reads
    // jianChaRiQi, so this listener is the only place the date reaches params.
    private val timePicker by lazy {
        val timePickerView = TimePickerBuilder(requireContext(),
            OnTimeSelectListener { date, _ ->
                params.jianChaRiQi = date.time.toString()
                jianChaRiQi.setContent(TimeUtils.formatMillis(date.time))
            }) //年月日时分秒 的显示与否，不设置则默认全部显示
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消")
            .setCancelColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.color_text
                )
            )
            .setSubmitColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.color_text
                )
            )
            .setSubmitText("完成")
            .setTitleSize(17)
            .setTitleText("请选择")
            .setTitleBgColor(Color.parseColor("#F5F5F5"))
            .setTitleColor(ContextCompat.getColor(requireContext(), R.color.color_main))
            .setSubCalSize(24)
            .setTextColorCenter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.color_text
                )
            )
            .setDividerColor(Color.parseColor("#9C9EA8"))
            .isDialog(true)
            .build()

        // Show the picker as a full-width dialog anchored to the bottom of the screen
        timePickerView.dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The attributes are read, changed and assigned back, because the window applies new
        // attributes only on assignment. Gravity BOTTOM pins the dialog to the screen edge, and a
        // dimAmount of 0.5 darkens the content behind it by half.
        val attributes = timePickerView.dialog.window!!.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.dimAmount = 0.5f
        timePickerView.dialog.window!!.attributes = attributes
        timePickerView.dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
        // The picker's inner container also needs full width and bottom gravity, with zero side
        // margins, or it would not fill the full-width window set above.
        val containerParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        containerParams.leftMargin = 0
        containerParams.rightMargin = 0
        timePickerView.dialogContainerLayout.layoutParams = containerParams
        timePickerView
    }

    companion object {
        /**
         * params may be null. It is stored as a Parcelable under "params", so the key must match
         * whatever reads the arguments.
         */
        fun newInstance(params: RQRecordParam.AllRecordParam?): Fragment {
            val fragment = RecordDetailsPostpartumFragment()
            val bundle = Bundle()
            bundle.putParcelable("params", params)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_record_details_postpartum

    override fun lazyLoad() {

    }

    // Overwrites the fields of the shared params object in place and returns that same instance.
    // Free-text widgets give content, and single-choice widgets give selectContent.
    override fun collectParams(): RQRecordParam.AllRecordParam {

        params.chanHouTianShu = chanHouTianShu.content
        params.zhuSu = zhuSu.content
        params.xueYa = xueYa.content
        params.tiZhong = tiZhong.content
        params.ruFang = ruFang.selectContent
        params.ruZhi = ruZhi.selectContent
        params.eLu = eLu.selectContent
        params.shangKouQingKuang = shangKouQingKuang.selectContent
        params.waiYin = waiYin.content
        params.yinDao = yinDao.content
        params.gongJing = gongJing.content
        params.gongTi = gongTi.content
        params.fuJian = fuJian.content
        params.xueHongDanBai = xueHongDanBai.content
        params.niaoChangGui = niaoChangGui.content
        params.zhiDao = zhiDao.content
        params.jianChaZhe = jianChaZhe.content

        return params

    }

    override fun initView(view: View) {
        // Shown through formatTime from the stored string, while a fresh pick is shown through
        // TimeUtils.formatMillis. Both should give the same text for the same date.
        jianChaRiQi.setContent(formatTime(params.jianChaRiQi))
        chanHouTianShu.content = params.chanHouTianShu
        zhuSu.content = params.zhuSu
        xueYa.content = params.xueYa
        tiZhong.content = params.tiZhong

        ruFang.setSelect(params.ruFang)
        ruZhi.setSelect(params.ruZhi)
        eLu.setSelect(params.eLu)
        shangKouQingKuang.setSelect(params.shangKouQingKuang)

        waiYin.content = params.waiYin
        yinDao.content = params.yinDao
        gongJing.content = params.gongJing
        gongTi.content = params.gongTi
        fuJian.content = params.fuJian
        xueHongDanBai.content = params.xueHongDanBai
        niaoChangGui.content = params.niaoChangGui
        zhiDao.content = params.zhiDao
        jianChaZhe.content = params.jianChaZhe

        // The click listener is attached only after all fields are filled, so tapping opens the
        // one shared picker instance.
        jianChaRiQi.setOnClickListener {
            timePicker.show()
        }
    }

}
