/*
 * Supplies one KnowledgeMultipleFragment page per title, and each page tab is labelled with that
 * title's name.
 */
package com.obrivex.gravida.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.obrivex.gravida.entity.response.TitleBeen
import com.obrivex.gravida.ui.fragment.KnowledgeMultipleFragment

class KnowledgeMultiplePageAdapter(
    manager: FragmentManager,
    val titles: ArrayList<TitleBeen>
) : FragmentPagerAdapter(manager) {

    override fun getItem(position: Int): Fragment {
        // Each page is created from its title's id. FragmentPagerAdapter calls this only when that
        // page's fragment is not already held by the manager.
        return KnowledgeMultipleFragment.newInstance(titles[position].id)
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position].name
    }
}
