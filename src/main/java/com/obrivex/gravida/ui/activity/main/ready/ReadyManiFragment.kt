/*
 * Shows four page fragments (home, tools, knowledge, mine) in a pager inside this fragment, with
 * four text views acting as the tab bar. initView gives the pager an adapter over the child
 * fragment manager, sends each tab's click to selectTab and starts on the home tab. selectTab
 * marks the tapped view selected, clears the other tabs and moves the pager to the matching index.
 * When the selected page changes, the host activity is told whether to use a light status bar. A
 * SHOW_TOOL bus event also goes through selectTab to open the tools page.
 */
package com.obrivex.gravida.ui.activity.main.ready

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.PageAdapter
import com.obrivex.gravida.base.baseui.basefragment.BaseFragment
import com.obrivex.gravida.entity.response.MsgEvent
import com.obrivex.gravida.ui.activity.MainActivity
import com.obrivex.gravida.ui.fragment.HomeFragment
import com.obrivex.gravida.ui.fragment.KnowledgeFragment
import com.obrivex.gravida.ui.fragment.MineFragment
import com.obrivex.gravida.ui.fragment.ToolsFragment
import com.obrivex.gravida.widget.UnScrollViewPager

class ReadyManiFragment : BaseFragment() {

    /**
     * Set in onAttach when the host is a MainActivity, and read in onPageSelected to switch the
     * status bar style.
     */
    private lateinit var mActivity: MainActivity

    /**
     * This is lazy because view!! throws before the view exists. It must first be read only
     * after onViewCreated.
     */
    private val tabViewArray: Array<View> by lazy {
        arrayOf<View>(
            view!!.findViewById<TextView>(R.id.nvHome),
            view!!.findViewById<TextView>(R.id.nvTools),
            view!!.findViewById<TextView>(R.id.nvKnowledge),
            view!!.findViewById<TextView>(R.id.nvMine))
    }

    /**
     * The order must match tabViewArray, because selectTab uses a tab's index in that array as the
     * page index in this list. It is built once for each fragment instance.
     */
    private val fragmentList: List<Fragment> by lazy {
        listOf(
            HomeFragment.newInstance(),
            ToolsFragment.newInstance(),
            KnowledgeFragment.newInstance(),
            MineFragment.newInstance()
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = requireActivity()
        if (activity is MainActivity) {
            mActivity = activity
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_main_ready

    override fun lazyLoad() {

    }

    override fun initView(view: View) {
        registerRxBus()
        view!!.findViewById<UnScrollViewPager>(R.id.mUnScrollViewPager).apply {
            adapter = PageAdapter(childFragmentManager, fragmentList)
            // With four pages, a limit of 4 pages on each side keeps every page fragment alive
            // once it has been created, so switching tabs does not rebuild them.
            view!!.findViewById<UnScrollViewPager>(R.id.mUnScrollViewPager).offscreenPageLimit = 4
            view!!.findViewById<UnScrollViewPager>(R.id.mUnScrollViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Pages 0 and 3 pass false and pages 1 and 2 pass true; for example, tapping Tools
                // moves to position 1 and calls setLightStatusBar(true). The pager only reports a
                // selection when the index changes, so the first selectTab onto page 0 does not
                // reach this.
                override fun onPageSelected(position: Int) {
                    when(position){
                        0 -> {
                            mActivity.setLightStatusBar(false)
                        }
                        1 -> {
                            mActivity.setLightStatusBar(true)
                        }
                        2 -> {
                            mActivity.setLightStatusBar(true)
                        }
                        3 -> {
                            mActivity.setLightStatusBar(false)
                        }
                    }
                }
            })
        }
        view!!.findViewById<TextView>(R.id.nvHome).setOnClickListener { selectTab(it) }
        view!!.findViewById<TextView>(R.id.nvTools).setOnClickListener { selectTab(it) }
        view!!.findViewById<TextView>(R.id.nvKnowledge).setOnClickListener { selectTab(it) }
        view!!.findViewById<TextView>(R.id.nvMine).setOnClickListener { selectTab(it) }
        // Starts on the home tab, which marks that view selected and puts the pager on page 0.
        selectTab(view!!.findViewById<TextView>(R.id.nvHome))
    }

    override fun onMessageEvent(event: MsgEvent) {
        super.onMessageEvent(event)
        when(event.event){
            // This event jumps to the Tools tab. view!! throws if it arrives while no view
            // exists.
            MsgEvent.SHOW_TOOL -> {
                selectTab(view!!.findViewById<TextView>(R.id.nvTools))
            }
        }
    }

    /**
     * Loops over tabViewArray and compares each entry with the given view by reference. On a match
     * at index i, the pager moves to page i without smooth scrolling; for example, the Knowledge
     * view is entry 2, so page 2 is shown and the other three tabs are deselected.
     */
    private fun selectTab(view: View){
        // The given view is selected before the loop, and the loop skips its own entry, so it
        // stays selected.
        view.isSelected = true
        tabViewArray.let {
            val length: Int = it.size
            for (i in 0 until length) {
                if(tabViewArray[i] != view){
                    tabViewArray[i].isSelected = false
                } else {
                    // This needs the fragment's qualified view because the parameter named view
                    // hides that property.
                    this@ReadyManiFragment.view!!.findViewById<UnScrollViewPager>(R.id.mUnScrollViewPager).setCurrentItem(i, false)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
