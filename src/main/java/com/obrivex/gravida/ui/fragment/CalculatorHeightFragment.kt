/*
 * Reads three measurements typed as decimal text and hands them to the presenter as floats. The
 * presenter computes a result and sends back formatted text through showHeight, which displays it.
 */
package com.obrivex.gravida.ui.fragment

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.view.View

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseActivity
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.mvp.contract.CalculatorHeightContract
import com.obrivex.gravida.mvp.presenter.CalculatorHeightPresenterImpl
import com.obrivex.gravida.utils.ToastUtils

import kotlinx.android.synthetic.main.fragment_calculator_height.*

@SuppressLint("ValidFragment")
class CalculatorHeightFragment : BaseMVPFragment<CalculatorHeightPresenterImpl>(),
    CalculatorHeightContract.View{
    override fun getLayoutId(): Int {
        return R.layout.fragment_calculator_height
    }

    companion object {
        fun newInstance( ): CalculatorHeightFragment {
            return CalculatorHeightFragment()
        }
    }

    // Created on first access with this fragment as its view.
    override val mPresenter: CalculatorHeightPresenterImpl by lazy {
        CalculatorHeightPresenterImpl(this)
    }

    override fun lazyLoad() {
    }

    override fun initView(view: View) {
        super.initView(view)
        // Fields are parsed in the order BPD, AC, FL; "9.2" gives 9.2f. The first field that fails
        // to parse, such as an empty one, shows a toast for that field and returns, so the
        // presenter runs only when all three parse.
        btCalculation.setOnClickListener {
            val bpdText=edtBPD.text.toString()
            val bpd=try {
                bpdText.toFloat()
            }catch (e:Exception){
                e.printStackTrace()
                ToastUtils.createInstance().show("请输入正确双顶径")
                return@setOnClickListener
            }
            val acText=edtAC.text.toString()
            val ac=try {
                acText.toFloat()
            }catch (e:Exception){
                e.printStackTrace()
                ToastUtils.createInstance().show("请输入正确腹围")
                return@setOnClickListener
            }
            val flText=edtFL.text.toString()
            val fl=try {
                flText.toFloat()
            }catch (e:Exception){
                e.printStackTrace()
                ToastUtils.createInstance().show("请输入正确股骨长")
                return@setOnClickListener
            }
            // The keyboard closes after calculating; the cast throws if the host activity is not a
            // BaseActivity.
            mPresenter.calculateHeight(bpd,ac,fl)
            (activity as BaseActivity).closeKeyBord(edtBPD)
        }
    }

    override fun showHeight(result: SpannableStringBuilder) {
        // Setting the builder as text keeps any spans the presenter applied.
        tvResult.text=result
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
