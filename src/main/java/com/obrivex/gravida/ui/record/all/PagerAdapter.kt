/*
 * Feeds a ViewPager one record list page per RecordBeen, built from that entry's recordId and
 * recordType, so the page count always equals the list size.
 */
package com.obrivex.gravida.ui.record.all

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.obrivex.gravida.entity.response.RecordBeen
import com.obrivex.gravida.ui.record.list.RecordListFragment

class PagerAdapter(fm: FragmentManager,  val titleList: MutableList<RecordBeen>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // FragmentPagerAdapter calls this only when its manager has no fragment for this position
        // yet.
        val recordBeen = titleList[position]
        return  RecordListFragment.newInstance(recordBeen.recordId, recordBeen.recordType)
    }

    override fun getCount(): Int {
       return titleList.size
    }
}
