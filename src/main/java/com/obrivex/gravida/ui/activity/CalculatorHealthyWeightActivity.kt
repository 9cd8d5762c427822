/*
 * Lets the user enter height in centimetres and weight, then computes and shows a body mass index
 * with a category label. initView first shows a zero result, then wires the explanation dialog,
 * the image link and the confirm button. The button handler checks both fields, converts height to
 * metres, computes the index and passes it to displayBmi for the styled number. It then picks the
 * label for tvResult2 from fixed thresholds.
 */
package com.obrivex.gravida.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obrivex.gravida.extends_.clickWithTrigger
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.text.style.UnderlineSpan

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseInitActivity
import com.obrivex.gravida.ui.dialog.BMIExplainDialog
import com.obrivex.gravida.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_calculator_healthy_weight.*

/**
 * 健康体重计算
 */
class CalculatorHealthyWeightActivity : BaseInitActivity() {
    // Built on the first tap of tvExplain, and the same dialog instance is reused on every later
    // tap.
    private val explainDialog by lazy {
        BMIExplainDialog()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, CalculatorHealthyWeightActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_calculator_healthy_weight
    }

    //根据Bmi展示显示
    fun displayBmi(bmi: Float) {
        val sb = SpannableStringBuilder("体重质量指数（BMI）为")
        sb.append(
            String.format("%.1f", bmi),//float保留1小数点
            TextAppearanceSpan(this, R.style.BMIResultStyle),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvResult.text = sb
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Shows 0.0 before any calculation, so the result line already has its prefix.
        displayBmi(0f)

        // 带默认参数的单击监听（0、2 为默认参数掩码）
        tvExplain.clickWithTrigger {
            explainDialog.showDialog(supportFragmentManager, BMIExplainDialog::class.java.simpleName)
        }

        val sb: SpannableStringBuilder = SpannableStringBuilder()
        // The underline spans the whole question text.
        sb.append("什么是BMI值？", UnderlineSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvExplain.text = sb

        mImageView.setOnClickListener { WebActivity.start(this, "https://manager.example/BMIAnalyse.html", "BMI分析") }

        btSure.clickWithTrigger {
            closeKeyBord()//收起输入法
            var height1 = 0f
            // An empty or non-numeric height makes toFloat throw, so the handler shows the prompt
            // and stops here.
            try {
                height1 = edtHeight.text.toString().toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.createInstance().show("请选择身高！")
                return@clickWithTrigger
            }

            // Height is the divisor below, so zero or negative values are rejected before
            // dividing.
            if (height1 <= 0f) {
                ToastUtils.createInstance().show("请选择身高！")
                return@clickWithTrigger
            }
            // Converts centimetres to metres, so 170 becomes 1.7.
            val height = height1 / 100
            var mWeight1 = 0f
            try {
                // Weight only has to parse as a number.
                mWeight1 = edtWeight.text.toString().toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.createInstance().show("请选择体重！")
                return@clickWithTrigger
            }

            //bmi的计算方式为：体重（kg/身高的平方（ｍ²））
            val bmi = mWeight1 / (height * height)
            displayBmi(bmi)
            //BMI值范围18.5~23.9：判断为正常；值28.0以上：判断为肥胖；值24.0~27.9：判断为过重；值18.4以下：判断为偏瘦

            val uyNumber: Double = bmi.toDouble()
            tvResult2.text =
                when {
                    // The branches are checked in ascending order, so each needs only an upper
                    // bound. A boundary value goes to the higher category: exactly 24.0 is 过重.
                    uyNumber < 18.5 -> {
                        "偏瘦"
                    }
                    uyNumber < 24.0 -> {
                        "正常"
                    }
                    uyNumber < 28.0 -> {
                        "过重"
                    }
                    // NaN fails every comparison, so a NaN BMI falls
                    // through to the empty text.
                    uyNumber >= 28.0 -> {
                        "肥胖"
                    }
                    else -> {
                        ""
                    }
                }
        }
    }
}
