/*
 * Shows and edits the childbirth section of a record: initView copies fields from the shared
 * params object into custom row widgets and wires their listeners, and collectParams reads the
 * widgets back into that same params object. The delivery mode spans four mutually exclusive
 * widgets, three choose groups and one plain text view, which click listeners keep exclusive and
 * which map to a single stored string. The date row opens a lazily built bottom dialog picker
 * whose callback writes both params and the row text. collectParams needs the fragment's view to
 * exist, because it reads every field through view!!.
 */
package com.obrivex.gravida.ui.record.details.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.dratetix.lib_tools.TimeUtils
import com.obrivex.gravida.R
import com.obrivex.gravida.entity.RQRecordParam
import com.obrivex.gravida.utils.LogUtils
import com.obrivex.gravida.widget.record.OptionsItem
import com.obrivex.gravida.widget.record.RecordHorizontalChooseView
import com.obrivex.gravida.widget.record.RecordHorizontalInputView
import com.obrivex.gravida.widget.record.RecordVerticalChooseView
import com.obrivex.gravida.widget.record.RecordVerticalInputView

/**
 * 分娩记录--Tab
 */
class RecordDetailsChildbirth2Fragment : BaseRecordDetailsFragment() {

    /**
     * Maps each delivery-mode widget id to its option names joined by commas, and initView
     * searches these strings for the saved mode to decide which widget to preselect. SparseArray
     * keeps its keys sorted by value, so iteration follows resource id order rather than insertion
     * order.
     */
    private val optionsMap: SparseArray<String> by lazy {
        SparseArray<String>().apply {
            put(R.id.shunChan, "会阴切开,会阴未切")
            put(R.id.yinDaoZhuChan, "产钳,臀部,胎头吸引")
            put(R.id.pouGongChan, "子宫下段横切,子宫体,拔膜外")
            put(R.id.qiTa, "其他")
        }
    }


    /**
     * Built lazily, on the first tap of the date row. By then the fragment's view exists, which
     * the callback's view!! needs.
     */
    private val timePicker: TimePickerView by lazy {
        // Stores the picked day as epoch milliseconds in string form, then shows it formatted in
        // the date row. The boolean array keeps the year, month and day wheels and drops hour,
        // minute and second.
        TimePickerBuilder(requireContext()) { date, v ->
            params.fenMianRiQi = date.time.toString()
            view!!.findViewById<RecordHorizontalChooseView>(R.id.fenMianRiQi).content =
                TimeUtils.formatMillis(
                    date.time
                )
        }.setType(booleanArrayOf(true, true, true, false, false, false)) //省略时分秒
            .setCancelText("取消")
            .setCancelColor(ContextCompat.getColor(requireContext(), R.color.color_text))
            .setSubmitColor(ContextCompat.getColor(requireContext(), R.color.color_text))
            .setSubmitText("完成")
            .setSubCalSize(17)
            .setTitleText("请选择")
            .setTitleBgColor(Color.parseColor("#F5F5F5"))
            .setTitleColor(ContextCompat.getColor(requireContext(), R.color.color_main))
            .setTitleSize(24)
            .setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.color_text)) //设置中间文字颜色
            .setDividerColor(Color.parseColor("#9C9EA8"))
            .isDialog(true)
            .build()
            .apply {
                // Makes the dialog window full width and content height, pinned to the bottom with
                // a half-dimmed backdrop and the bottom popup animation style. The container gets
                // matching bottom gravity and zero side margins, so the picker sits flush against
                // the screen edge.
                val dialogWindow = dialog.window
                dialogWindow!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val attributes = dialog.window!!.attributes.apply {
                    gravity = Gravity.BOTTOM   //改成Bottom,底部显示
                    dimAmount = 0.5f    //设置遮罩透明度
                }
                // The attributes object was changed in place, so it is assigned back to the window
                // for the new gravity and dim to take effect.
                dialog.window!!.attributes = attributes
                dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
                val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM
                )
                layoutParams.leftMargin = 0
                layoutParams.rightMargin = 0
                dialogContainerLayout.layoutParams = layoutParams
            }
    }

    override fun getLayoutId(): Int  = R.layout.fragment_record_details_childbirth2

    /**
     * This tab loads nothing here, and initView fills every field from params.
     */
    override fun lazyLoad() {
    }

    /**
     * Fills every widget from params first and attaches listeners afterwards, so the preselection
     * below cannot trigger the listeners that reset sibling groups.
     */
    override fun initView(view: View) {

        //分娩 日期
        view!!.findViewById<RecordHorizontalChooseView>(R.id.fenMianRiQi).content =
            formatTime(
                s = params.fenMianRiQi
            )

        //出血量
        view!!.findViewById<RecordVerticalChooseView>(R.id.chuXueLiang).select =
            params.chuXueLiang

        //有无输血
        view!!.findViewById<RecordVerticalChooseView>(R.id.youWuShuXue).select =
            params.youWuShuXue

        //产后异常情况
        view!!.findViewById<RecordVerticalChooseView>(R.id.yiChangQingKuang).select =
            params.yiChangQingKuang

        //异常情况描述
        view!!.findViewById<RecordVerticalInputView>(R.id.yiChangQingKuangMiaoShu).content =
            params.yiChangQingKuangMiaoShu
        // The description input is shown only when the abnormal-condition choice equals "有". The
        // same test toggles it on clicks and decides in collectParams whether the description is
        // saved.
        view!!.findViewById<RecordVerticalInputView>(R.id.yiChangQingKuangMiaoShu).visibility =
            if (params.yiChangQingKuang == "有") View.VISIBLE else View.GONE

        // 建议
        view!!.findViewById<RecordVerticalInputView>(R.id.jianYi).content = params.jianYi

        // 指导
        view!!.findViewById<RecordVerticalInputView>(R.id.zhiDao).content = params.zhiDao

        //分娩机构
        view!!.findViewById<RecordHorizontalInputView>(R.id.fenMianJiGou).content =
            params.fenMianJiGou

        //医生签名
        view!!.findViewById<RecordHorizontalInputView>(R.id.yiShengQianMing).content =
            params.yiShengQianMing

        //分娩方式
        for (index in 0 until optionsMap.size()) {
            val optionResId = optionsMap.keyAt(index)
            val options = optionsMap.valueAt(index)

            // Does a substring search in the joined option names. For example, a saved mode of
            // "产钳" is found at index 0 of "产钳,臀部,胎头吸引", so the yinDaoZhuChan group gets the
            // selection. A null saved mode skips every group and leaves all four unselected.
            if (params.shunChanFangShi != null && options.indexOf(params.shunChanFangShi!!) != -1) {
                when (optionResId) {
                    R.id.shunChan -> {
                        view.findViewById<RecordVerticalChooseView>(optionResId).select =
                            params.shunChanFangShi
                    }
                    R.id.yinDaoZhuChan -> {
                        view.findViewById<RecordVerticalChooseView>(optionResId).select =
                            params.shunChanFangShi
                    }
                    R.id.pouGongChan -> {
                        view.findViewById<RecordVerticalChooseView>(optionResId).select =
                            params.shunChanFangShi
                    }
                    R.id.qiTa -> {
                        // The other option is a plain TextView with no choice list, so it is
                        // marked through its selected state instead of a select value, and
                        // collectParams reads that state back as "其他".
                        val optionView = view.findViewById<View>(optionResId) as TextView
                        optionView.isSelected = true
                    }
                }
                // Stops at the first matching group, so only one delivery-mode widget is
                // preselected.
                break
            }
        }

        // Keeps the four delivery-mode widgets exclusive: a pick in any choose group resets the
        // other two groups and clears the other option's selected state, so collectParams normally
        // finds at most one source.
        view!!.findViewById<RecordVerticalChooseView>(R.id.shunChan).setOnItemClickListener(
            object : RecordVerticalChooseView.OnItemClickListener {
                override fun onItemClick(item: OptionsItem) {
                    view!!.findViewById<RecordVerticalChooseView>(R.id.yinDaoZhuChan).reset()
                    view!!.findViewById<RecordVerticalChooseView>(R.id.pouGongChan).reset()
                    val qiTaGvr = view!!.findViewById<TextView>(R.id.qiTa)
                    qiTaGvr.isSelected = false
                }
            })

        view!!.findViewById<RecordVerticalChooseView>(R.id.yinDaoZhuChan).setOnItemClickListener(
                object : RecordVerticalChooseView.OnItemClickListener {
                    override fun onItemClick(item: OptionsItem) {
                        view!!.findViewById<RecordVerticalChooseView>(R.id.shunChan).reset()
                        view!!.findViewById<RecordVerticalChooseView>(R.id.pouGongChan).reset()
                        val qiTaGvr = view!!.findViewById<TextView>(R.id.qiTa)
                        qiTaGvr.isSelected = false
                    }
                })

        view!!.findViewById<RecordVerticalChooseView>(R.id.pouGongChan).setOnItemClickListener(
                object : RecordVerticalChooseView.OnItemClickListener {
                    override fun onItemClick(item: OptionsItem) {
                        view!!.findViewById<RecordVerticalChooseView>(R.id.shunChan).reset()
                        view!!.findViewById<RecordVerticalChooseView>(R.id.yinDaoZhuChan).reset()
                        val qiTaGvr = view!!.findViewById<TextView>(R.id.qiTa)
                        qiTaGvr.isSelected = false
                    }
                })

        // Clicking the other option always selects it, with no toggling off, and resets all three
        // choose groups.
        view!!.findViewById<TextView>(R.id.qiTa).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val qiTaGvr = view!!.findViewById<TextView>(R.id.qiTa)
                qiTaGvr.isSelected = true
                view!!.findViewById<RecordVerticalChooseView>(R.id.shunChan).reset()
                view!!.findViewById<RecordVerticalChooseView>(R.id.yinDaoZhuChan).reset()
                view!!.findViewById<RecordVerticalChooseView>(R.id.pouGongChan).reset()
                val shunChanVgr =
                    view!!.findViewById<RecordVerticalChooseView>(R.id.shunChan)
                shunChanVgr.selectContent
                LogUtils.d(shunChanVgr.selectContent.toString(), "RecordDetailsChildbirth2Fragment")
            }
        })

        //产后异常情况
        view!!.findViewById<RecordVerticalChooseView>(R.id.yiChangQingKuang).setOnItemClickListener(
            object : RecordVerticalChooseView.OnItemClickListener {
                override fun onItemClick(item: OptionsItem) {
                    // Shows the description input only while "有" is picked. Any other pick hides
                    // it, and collectParams then stores null for the description.
                    if (item.name == "有") {
                        view!!.findViewById<RecordVerticalInputView>(R.id.yiChangQingKuangMiaoShu).visibility =
                            View.VISIBLE
                    } else {
                        view!!.findViewById<RecordVerticalInputView>(R.id.yiChangQingKuangMiaoShu).visibility =
                            View.GONE
                    }
                }
            })

        //分娩日期
        view!!.findViewById<RecordHorizontalChooseView>(R.id.fenMianRiQi).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The first tap builds the picker through lazy, and later taps reuse the same
                    // instance.
                    timePicker.show()
                }
            })
    }

    override fun collectParams(): RQRecordParam.AllRecordParam {
        //分娩方式
        val shunChanFangShi = when {
            // Takes the first source that holds a value, in the fixed order shunChan,
            // yinDaoZhuChan, pouGongChan, then the other option. If none is set, the stored mode
            // becomes null and any earlier value is cleared.
            view!!.findViewById<RecordVerticalChooseView>(R.id.shunChan).selectContent != null -> {
                view!!.findViewById<RecordVerticalChooseView>(R.id.shunChan).selectContent
            }
            view!!.findViewById<RecordVerticalChooseView>(R.id.yinDaoZhuChan).selectContent != null -> {
                view!!.findViewById<RecordVerticalChooseView>(R.id.yinDaoZhuChan).selectContent
            }
            view!!.findViewById<RecordVerticalChooseView>(R.id.pouGongChan).selectContent != null -> {
                view!!.findViewById<RecordVerticalChooseView>(R.id.pouGongChan).selectContent
            }
            view!!.findViewById<TextView>(R.id.qiTa).isSelected -> {
                "其他"
            }
            else -> null
        }
        params.shunChanFangShi = shunChanFangShi

        //出血量
        params.chuXueLiang =
            view!!.findViewById<RecordVerticalChooseView>(R.id.chuXueLiang).selectContent

        //有无输血
        params.youWuShuXue =
            view!!.findViewById<RecordVerticalChooseView>(R.id.youWuShuXue).selectContent

        //产后异常情况
        params.yiChangQingKuang =
            view!!.findViewById<RecordVerticalChooseView>(R.id.yiChangQingKuang).selectContent

        // Drops hidden description text: unless the abnormal choice is "有", the description is set
        // to null even if the input still holds text.
        if (params.yiChangQingKuang == "有") {
            //异常情况描述
            params.yiChangQingKuangMiaoShu =
                view!!.findViewById<RecordVerticalInputView>(R.id.yiChangQingKuangMiaoShu).content
        } else {
            params.yiChangQingKuangMiaoShu = null
        }

        // 建议
        params.jianYi = view!!.findViewById<RecordVerticalInputView>(R.id.jianYi).content

        // 指导
        params.zhiDao = view!!.findViewById<RecordVerticalInputView>(R.id.zhiDao).content

        //分娩机构
        params.fenMianJiGou =
            view!!.findViewById<RecordHorizontalInputView>(R.id.fenMianJiGou).content

        //医生签名
        params.yiShengQianMing =
            view!!.findViewById<RecordHorizontalInputView>(R.id.yiShengQianMing).content

        // Returns params after the assignments above have overwritten its fields.
        return params
    }

    companion object {

        /**
         * Packs the given record, which may be null, into the arguments Bundle under the key
         * "params". Arguments survive fragment recreation, unlike constructor parameters.
         */
        fun newInstance(param: RQRecordParam.AllRecordParam?): Fragment {
            val args = Bundle()
            args.putParcelable("params", param)
            val fragment = RecordDetailsChildbirth2Fragment()
            fragment.arguments = args
            return fragment
        }
    }
}
