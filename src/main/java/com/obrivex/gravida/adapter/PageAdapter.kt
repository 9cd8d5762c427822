/*
 * Supplies a fixed list of fragments to a pager, one page per entry, in list order.
 */
package com.obrivex.gravida.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PageAdapter constructor(fm: FragmentManager,
                              private val fragmentList: List<Fragment>)
    :FragmentPagerAdapter(fm){
    override fun getCount(): Int {
        return fragmentList.size
    }

    /**
     * i must fall within 0 until fragmentList.size, which getCount reports.
     */
    override fun getItem(i: Int): Fragment {
        return fragmentList[i]
    }
}
