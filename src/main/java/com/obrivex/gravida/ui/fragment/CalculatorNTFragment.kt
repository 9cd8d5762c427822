/*
 * Reads a crown-rump length (CRL) and a nuchal translucency (NT) value from two text fields when
 * the calculate button is tapped, and shows results that the presenter sends back. Both inputs
 * must parse as floats before anything reaches the presenter. The CRL drives a lookup of expected
 * NT values, and both values together drive the risk calculation. The presenter answers through
 * showNTResults and showNTMessage, which fill two separate result TextViews.
 */
package com.obrivex.gravida.ui.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseActivity
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.entity.response.NTResultBeen
import com.obrivex.gravida.mvp.contract.CalculatorNTContract
import com.obrivex.gravida.mvp.presenter.CalculatorNTPresenterImpl
import com.obrivex.gravida.utils.ToastUtils

@SuppressLint("ValidFragment")
class CalculatorNTFragment : BaseMVPFragment<CalculatorNTPresenterImpl>(), CalculatorNTContract.View {
    override fun lazyLoad() {
    }

    override val mPresenter: CalculatorNTPresenterImpl by lazy {
        CalculatorNTPresenterImpl(this)
    }

    companion object {
        fun newInstance(): CalculatorNTFragment {
            return CalculatorNTFragment()
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        view.findViewById<Button>(R.id.btCalculation).setOnClickListener {

            val str1 = view.findViewById<EditText>(R.id.edtCRL).text.toString()

            // An empty field or non-numeric text makes toFloat throw, so the user sees a toast and
            // the click handler returns before NT is even read.
            var crl: Float = 0f
            try {
                crl = str1.toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.createInstance().show("请输入正确顶臀长(CRL)")
                return@setOnClickListener
            }

            // NT is read only after CRL has parsed, so at most one error toast appears per tap.
            val str2 = view.findViewById<EditText>(R.id.edtNT).text.toString()

            var nt: Float = 0f
            try {
                nt = str2.toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.createInstance().show("请输入正确Nuchal半透明(NT)")
                return@setOnClickListener
            }


            // Both presenter calls take the same CRL. calculateRisk takes strings, so the parsed
            // floats are converted back: an input of "45" is sent as "45.0".
            mPresenter.loadNtResults(crl)
            mPresenter.calculateRisk(crl.toString(), nt.toString())

            (activity as BaseActivity).closeKeyBord(view.findViewById<EditText>(R.id.edtCRL))
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showNTResults(results: MutableList<NTResultBeen>) {
        // An empty list leaves tvResult unchanged and only shows a toast.
        if (results.isEmpty()) {
            ToastUtils.createInstance().show("未找到相应结果！")
        } else {
            // Only the first match is shown, even if more are returned.
            val item = results[0]

            // The fragment's view must still exist when the presenter calls back, because view!!
            // throws otherwise.
            view!!.findViewById<TextView>(R.id.tvResult).text =
                    "孕龄 ${item.age}\n预期NT值 ${item.nt} mm"
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showNTMessage(result: String) {
        view!!.findViewById<TextView>(R.id.tvResult2).text = "NT测量的百分位数 $result"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_calculator_nt
    }
}
