/*
 * Shows a tabbed pager of record lists and lets the user open the details screen for the tab in
 * view. The intent's recordType picks one of two fixed tab sets, and recordId picks the starting
 * tab. Both fields are then overwritten on each page change, so the add button targets the
 * selected tab. titleList is filled before the adapter is attached because the adapter reads it
 * for its count and its pages.
 */
package com.obrivex.gravida.ui.record.all

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseInitActivity
import com.obrivex.gravida.entity.response.RecordBeen
import com.obrivex.gravida.ui.record.details.RecordDetailsActivity
import kotlinx.android.synthetic.main.activity_record_all.*

class RecordAllActivity : BaseInitActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_record_all
    }

    // Both default to 1 and are replaced by the intent values; after that they change only in
    // onPageSelected.
    private var recordId: Int = 1
    private var recordType: Int = 1
    private val titleList by lazy { mutableListOf<RecordBeen>() }

    private val pagerAdapter by lazy { PagerAdapter(supportFragmentManager, titleList) }


    override fun initView(state: Bundle?) {
        recordType = intent.getIntExtra("recordType", 1)
        recordId = intent.getIntExtra("recordId", 1)

        if (recordType == 1) {//自我记录
            tvTitle.text = "自我记录"
            titleList.add(RecordBeen(1, 2, "孕早期"))
            titleList.add(RecordBeen(1, 3, "孕中期"))
            titleList.add(RecordBeen(1, 4, "孕晚期"))
            titleList.add(RecordBeen(1, 5, "分娩情况"))
            titleList.add(RecordBeen(1, 6, "产褥期"))

        } else {
            tvTitle.text = "检查记录"//其他检查记录
            titleList.add(RecordBeen(2, 1, "孕早期"))
            titleList.add(RecordBeen(2, 2, "孕中期"))
            titleList.add(RecordBeen(2, 3, "孕晚期"))
            titleList.add(RecordBeen(2, 4, "分娩情况"))
            titleList.add(RecordBeen(2, 5, "产后访视"))
            titleList.add(RecordBeen(2, 6, "产后42天检查"))
        }
        // Tab matching the requested record, -1 if there is none
        var position = -1
        // Stops at the first match, so if two tabs share a recordId only the earlier one is
        // chosen.
        for ((index, item) in titleList.withIndex()) {
            if (item.recordId == recordId) {
                position = index
                break
            }
        }
        mViewPager.adapter = pagerAdapter
        // Keeps every tab's fragment alive, so switching tabs never rebuilds a list.
        mViewPager.offscreenPageLimit = titleList.size
        mSlidingTabLayout.setViewPager(mViewPager, titleList.map { it.recordName }.toTypedArray())
        mSlidingTabLayout.currentTab = position
        // The listener is added after the tab is set, so that first selection does not pass
        // through it. The intent values stay in effect until the user changes page.
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                recordId = titleList[position].recordId
                recordType = titleList[position].recordType
            }

        })
        tvAdd.setOnClickListener {
            RecordDetailsActivity.start(this@RecordAllActivity, recordId, recordType)
        }
    }


    companion object {
        fun start(context: Context, recordId: Int, recordType: Int) {
            val intent = Intent(context.applicationContext, RecordAllActivity::class.java)
            intent.putExtra("recordId", recordId)
            intent.putExtra("recordType", recordType)
            context.startActivity(intent)
        }
    }
}
