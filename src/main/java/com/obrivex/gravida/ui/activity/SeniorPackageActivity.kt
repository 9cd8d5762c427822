/*
 * Hosts a ViewPager with a single SeniorPackageReadyFragment page, labelled by a matching tab
 * strip. The integer "status" extra, passed through start, decides what the right-hand button
 * does. A value of 1 opens MainActivity and finishes this screen, while any other value acts like
 * pressing back. Page selections are forwarded to onPageSelectedIndex.
 */
package com.obrivex.gravida.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.PageAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.extends_.clickWithTrigger
import com.obrivex.gravida.mvp.contract.SeniorPackageContract
import com.obrivex.gravida.mvp.presenter.SeniorPackagePresenterImpl
import com.obrivex.gravida.ui.fragment.SeniorPackageReadyFragment
import kotlinx.android.synthetic.main.activity_senior_package.*

class SeniorPackageActivity : BaseMVPActivity<SeniorPackagePresenterImpl>(), SeniorPackageContract.View {

    companion object {
        /**
         * status defaults to 0, so callers that omit it get plain back behaviour from the
         * right-hand button.
         */
        fun start(context: Context,status:Int = 0) {
            val intent = Intent(context.applicationContext,SeniorPackageActivity::class.java)
            intent.putExtra("status",status)
            context.startActivity(intent)
        }
    }

    // Holds one title per page, in the same order as the fragment list passed to PageAdapter.
    private val titles = arrayOf("专题知识")
    override val mPresenter by lazy { SeniorPackagePresenterImpl(this)}
    private var status = 0

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // A missing intent or missing extra both leave status at 0.
        status = intent?.getIntExtra("status",0)?:0
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                onPageSelectedIndex(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        val fragment1 = SeniorPackageReadyFragment.newInstance()
        mViewPager.setAdapter(PageAdapter(supportFragmentManager, listOf<Fragment>(fragment1)))
        mSlidingTabLayout.setViewPager(mViewPager,titles)
        tvRight.clickWithTrigger {
            // Going to MainActivity and then finishing keeps this screen out of the back stack
            // when status is 1.
            if (status == 1){
                MainActivity.start(this)
                finish()
            }else onBackPressed()
        }
    }

    private fun onPageSelectedIndex(position: Int) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_senior_package
    }

    override fun getPresenter() = mPresenter
}
