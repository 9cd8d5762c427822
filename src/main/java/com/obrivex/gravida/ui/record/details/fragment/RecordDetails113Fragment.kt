/*
 * Shows and edits one record's details form. initView copies values from the shared params object
 * into the views. The two date rows open date pickers that are built lazily and slide up from the
 * bottom; when a date is picked, it is written to params at once as a millisecond string.
 * collectParams reads the other inputs back into the same params object and returns it. The
 * gaoWeiQingKuang input depends on the gaoWeiYinSu choice: it is shown only while "有" is selected,
 * and it is saved as null otherwise.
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
import com.obrivex.gravida.widget.record.OptionsItem
import com.obrivex.gravida.widget.record.RecordVerticalChooseView
import kotlinx.android.synthetic.main.fragment_record_details_113.*
import java.util.Date

class RecordDetails113Fragment : BaseRecordDetailsFragment() {

    // 末次月经
    private val menstruationTimePicker: TimePickerView by lazy {
        // Built by lazy on the first click and reused after that, so the picker keeps its last
        // position. Building it only then also means requireContext runs while the fragment is
        // attached. setType turns on only the year, month and day wheels.
        val timePicker = TimePickerBuilder(requireContext(), object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                // date.time is milliseconds since the epoch and is stored as decimal text. The
                // label shows TimeUtils.formatMillis of that same number, so the view and params
                // agree without being read again in collectParams.
                params.moCiYueJing = date.time.toString()
                rhcvMenstruation.setContent(TimeUtils.formatMillis(date.time))
            }
        })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消")
            .setCancelColor(ContextCompat.getColor(requireContext(), R.color.color_text))
            .setSubmitColor(ContextCompat.getColor(requireContext(), R.color.color_text))
            .setSubmitText("完成")
            .setSubCalSize(17)
            .setTitleText("末次月经")
            .setBgColor(Color.parseColor("#F5F5F5"))
            .setTitleColor(ContextCompat.getColor(requireContext(), R.color.color_main))
            .setTitleSize(24)
            .setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.color_text))
            .setTextColorOut(Color.parseColor("#9C9EA8"))
            .isDialog(true)
            .build()
        // 底部弹出的全宽对话框
        timePicker.dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The attributes are changed on a copy and then assigned back to the window. This makes
        // gravity and dim take effect: the dialog sits at the bottom, and the content behind it is
        // dimmed by half.
        val attributes = timePicker.dialog.window!!.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.dimAmount = 0.5f
        timePicker.dialog.window!!.attributes = attributes
        timePicker.dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
        // The inner container is also set to full width, bottom aligned, with zero side margins.
        // Together with the window layout above, this makes the picker sit flush along the bottom
        // edge.
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        layoutParams.leftMargin = 0
        layoutParams.rightMargin = 0
        timePicker.dialogContainerLayout.layoutParams = layoutParams
        timePicker
    }

    // 预产期
    private val yuChanQiTimePicker: TimePickerView by lazy {
        // Same bottom-dialog setup as the first picker. Its callback writes params.yuChanQi and
        // updates the yuChanQi row instead.
        val timePicker = TimePickerBuilder(requireContext(), object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                params.yuChanQi = date.time.toString()
                yuChanQi.setContent(TimeUtils.formatMillis(date.time))
            }
        })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消")
            .setCancelColor(ContextCompat.getColor(requireContext(), R.color.color_text))
            .setSubmitColor(ContextCompat.getColor(requireContext(), R.color.color_text))
            .setSubmitText("完成")
            .setSubCalSize(17)
            .setTitleText("预产期")
            .setBgColor(Color.parseColor("#F5F5F5"))
            .setTitleColor(ContextCompat.getColor(requireContext(), R.color.color_main))
            .setTitleSize(24)
            .setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.color_text))
            .setTextColorOut(Color.parseColor("#9C9EA8"))
            .isDialog(true)
            .build()
        // 底部弹出的全宽对话框
        timePicker.dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val attributes = timePicker.dialog.window!!.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.dimAmount = 0.5f
        timePicker.dialog.window!!.attributes = attributes
        timePicker.dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        layoutParams.leftMargin = 0
        layoutParams.rightMargin = 0
        timePicker.dialogContainerLayout.layoutParams = layoutParams
        timePicker
    }

    companion object {
        /**
         * param may be null. It is put into the arguments bundle under the "params" key as a
         * Parcelable.
         */
        fun newInstance(param: RQRecordParam.AllRecordParam?): Fragment {
            val fragment = RecordDetails113Fragment()
            val bundle = Bundle()
            bundle.putParcelable("params", param)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Left empty: this form has nothing to load on demand.
     */
    override fun lazyLoad() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_record_details_113
    }

    override fun initView(view: View) {
        // The date fields pass the stored millisecond strings through formatTime. The picker
        // callbacks use TimeUtils.formatMillis for display instead.
        rhcvMenstruation.setContent(formatTime(params.moCiYueJing))
        yuChanQi.setContent(formatTime(params.yuChanQi))
        tiZhongZhengZhang.setSelect(params.tiZhongZhengZhang)
        xueXiaoTingKe.setSelect(params.xueXiaoTingKe)
        gaoWeiYinSu.setSelect(params.gaoWeiYinSu)

        gaoWeiQingKuang.setContent(params.gaoWeiQingKuang)
        // The starting visibility follows the saved gaoWeiYinSu value, so reopening a record whose
        // choice is not "有" keeps the detail input hidden.
        gaoWeiQingKuang.visibility = if (params.gaoWeiYinSu == "有") View.VISIBLE else View.GONE
        yinDaoLiuXue.setSelect(params.yinDaoLiuXue)
        fuTong.setSelect(params.fuTong)
        faRe.setSelect(params.faRe)
        ouTu.setSelect(params.ouTu)
        wenTi.setContent(params.wenTi)
        jianYi.setContent(params.jianYi)
        biJi.setContent(params.biJi)

        rhcvMenstruation.setOnClickListener {
            menstruationTimePicker.show()
        }

        yuChanQi.setOnClickListener {
            yuChanQiTimePicker.show()
        }

        // Keeps the detail input's visibility in step with the user's current choice.
        // collectParams checks the same "有" value again when it saves.
        gaoWeiYinSu.setOnItemClickListener(object : RecordVerticalChooseView.OnItemClickListener {
            override fun onItemClick(item: OptionsItem) {
                if (item.name == "有") {
                    gaoWeiQingKuang.visibility = View.VISIBLE
                } else {
                    gaoWeiQingKuang.visibility = View.GONE
                }
            }
        })
    }

    @Throws(RecordDetailsIm.RecordNullPointerException::class)
    override fun collectParams(): RQRecordParam.AllRecordParam {
        params.tiZhongZhengZhang = tiZhongZhengZhang.getSelectContent()
        params.xueXiaoTingKe = xueXiaoTingKe.getSelectContent()
        params.gaoWeiYinSu = gaoWeiYinSu.getSelectContent()
        // Saving null when the choice is not "有" stops detail text typed earlier from being kept
        // after the user switches the choice away.
        if (params.gaoWeiYinSu == "有"){
            params.gaoWeiQingKuang = gaoWeiQingKuang.getContent()
        }else {
            params.gaoWeiQingKuang = null
        }
        params.yinDaoLiuXue = yinDaoLiuXue.getSelectContent()
        params.fuTong = fuTong.getSelectContent()
        params.faRe = faRe.getSelectContent()
        params.ouTu = ouTu.getSelectContent()
        params.wenTi = wenTi.getContent()
        params.jianYi = jianYi.getContent()
        params.biJi = biJi.getContent()
        // Returns the same params instance that was updated in place, so the date values set by
        // the pickers are included with the values read here.
        return params
    }
}
