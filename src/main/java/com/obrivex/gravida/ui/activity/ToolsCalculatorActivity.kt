/*
 * Hosts one of four calculator pages in a single screen, chosen by the "id" extra that start()
 * attaches. initView reads that id, sets the title and hands the matching fragment to
 * switchFragment. switchFragment adds or shows that fragment in the flContent container and hides
 * whichever fragment currentFragment last recorded. currentFragment is the only shared state, so
 * each switch depends on the previous one having updated it.
 */
package com.obrivex.gravida.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseInitActivity
import com.obrivex.gravida.ui.fragment.CalculatorHeightFragment
import com.obrivex.gravida.ui.fragment.CalculatorNTFragment
import com.obrivex.gravida.ui.fragment.CalculatorOvulationFragment
import com.obrivex.gravida.ui.fragment.CalculatorVomitFragment
import kotlinx.android.synthetic.main.activity_tools_calculator.*

/** 小工具-计算器 */
class ToolsCalculatorActivity : BaseInitActivity() {


    companion object {
        fun start(context: Context, id: String) {
            val intent = Intent(context.applicationContext, ToolsCalculatorActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_tools_calculator

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra falls back to "1", which matches no branch below, so no page is added
        // and the title stays as the layout sets it.
        val id = intent?.getStringExtra("id") ?: "1"
        // After a restore the fragment manager has brought a page back; the switch below hides it.
        currentFragment = supportFragmentManager.findFragmentById(R.id.flContent)
        when (id) {
            // 排卵期计算器
            "12" -> {
                tvTitle.text = "排卵期计算器"
                switchFragment(R.id.flContent, CalculatorOvulationFragment.newInstance())
            }
            // 胎儿体重计算器
            "13" -> {
                tvTitle.text = "胎儿体重计算器"
                switchFragment(R.id.flContent, CalculatorHeightFragment.newInstance())
            }
            // NT百分位计算器
            "14" -> {
                tvTitle.text = "NT百分位计算器"
                switchFragment(R.id.flContent, CalculatorNTFragment.newInstance())
            }
            // 孕早期恶心呕吐程度计算器
            "15" -> {
                tvTitle.text = "孕早期恶心呕吐程度计算器"
                switchFragment(R.id.flContent, CalculatorVomitFragment.newInstance())
            }
        }
    }

    fun switchFragment(containerViewId: Int, fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // A fragment already attached is only made visible; otherwise it is added to
        // containerViewId. Either way the previous fragment, if any, is hidden in the same
        // transaction.
        if (fragment.isAdded) {
            currentFragment?.apply { transaction.hide(currentFragment!!).show(fragment) }
                    ?: transaction.show(fragment)
        } else {
            currentFragment?.apply { transaction.hide(currentFragment!!).add(containerViewId, fragment) }
                    ?: transaction.add(containerViewId, fragment)
        }

        // Set before commit() so the next call hides this fragment, even though commit() applies
        // the transaction later.
        currentFragment = fragment
        transaction.commit()
    }

    private var currentFragment: Fragment? = null
}
