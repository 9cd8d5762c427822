/*
 * Hosts a five-tab bottom bar over a pager whose pages are picked from the stored "userStatus"
 * value when the view is built. Tab clicks and one bus event go through selectTab, which marks one
 * tab and shows the pager page at the same index. When a page is selected, the host MainActivity
 * sets the status-bar style, so mActivity must already be set in onAttach. Shortly after setup, a
 * guide pointing at nvMine may be shown once, and its pending callback is dropped in
 * onDestroyView.
 */
package com.obrivex.gravida.ui.activity.main.pregnant

import android.content.Context
import android.os.Handler
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.binioter.guideview.GuideBuilder
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.PageAdapter
import com.obrivex.gravida.app.SharedPreferencesHelper
import com.obrivex.gravida.base.baseui.basefragment.BaseFragment
import com.obrivex.gravida.entity.response.MsgEvent
import com.obrivex.gravida.ui.activity.MainActivity
import com.obrivex.gravida.ui.activity.home.pregnant.PregnantHomePageFragment
import com.obrivex.gravida.ui.fragment.HomeFragment
import com.obrivex.gravida.ui.communicate.CommunicateFragment
import com.obrivex.gravida.ui.fragment.KnowledgeFragment
import com.obrivex.gravida.ui.fragment.MineFragment
import com.obrivex.gravida.ui.record.RecordHomeFragment
import com.obrivex.gravida.ui.record.pregnancyhome.PregnancyRecordHomeFragment
import com.obrivex.gravida.ui.tool.ToolsActivity
import com.obrivex.gravida.utils.LogUtils
import com.obrivex.gravida.utils.SharedPrefUtil
import com.obrivex.gravida.widget.UnScrollViewPager
import com.obrivex.gravida.widget.guide.HomeComponent
import kotlinx.android.synthetic.main.fragment_main_preganat.*

class PregnantMainFragment : BaseFragment() {


    // These starting pages are never shown: initView clears the list and refills it before the
    // adapter is built.
    private val fragmentList: MutableList<Fragment> by lazy {
        mutableListOf(
            PregnantHomePageFragment.newInstance(),
            KnowledgeFragment.newInstance(),
            PregnancyRecordHomeFragment.newInstance(),
            CommunicateFragment.newInstance(),
            MineFragment.newInstance()
        )
    }
    // The order here must match the page order, because a tab's index is the pager item it opens.
    // For example, nvRecord at index 2 opens page 2.
    private val tabViewArray: Array<View> by lazy {
        arrayOf<View>(nvHome, nvEncyclopedia, nvRecord, nvExchange, nvMine)
    }



    companion object {
        fun newInstance(): Fragment {
            return PregnantMainFragment()
        }
    }


    // The loop selects one tab and clears the rest. The pager moves without a scroll animation. If
    // the view is not in tabViewArray, only its own selected flag changes and the page stays the
    // same.
    fun selectTab(view: View) {
        view.isSelected = true
        for (i in tabViewArray.indices) {
            if (tabViewArray[i] != view) {
                tabViewArray[i].isSelected = false
            } else {

                mUnScrollViewPager.setCurrentItem(i, false)


            }
        }
    }

    // This is set only when the host is a MainActivity. The page listener reads it, so any other
    // host would throw when a page is selected.
    private lateinit var mActivity: MainActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = requireActivity()
        if (activity is MainActivity) {
            mActivity = activity
        }
    }


    override fun getLayoutId() =
        R.layout.fragment_main_preganat

    override fun initView(view: View) {
        registerRxBus()
        fragmentList.clear()

        // Pick the tab pages by the stored user status
        if (SharedPrefUtil.open("GRAVIDA").getInt("userStatus", -2) == 1) {
            // A userStatus of 1 puts PregnantHomePageFragment first.
            fragmentList.add(PregnantHomePageFragment.newInstance())
            fragmentList.add(KnowledgeFragment.newInstance())
            fragmentList.add(RecordHomeFragment.newInstance())
            fragmentList.add(CommunicateFragment.newInstance())
            fragmentList.add(MineFragment.newInstance())

        } else if (SharedPrefUtil.open("GRAVIDA").getInt("userStatus", -2) == 0) {
            // A userStatus of 0 puts HomeFragment first, and the other four pages are the same.
            // Any other value, including a missing key read as -2, adds no pages.
            fragmentList.add(HomeFragment.newInstance())
            fragmentList.add(KnowledgeFragment.newInstance())
            fragmentList.add(RecordHomeFragment.newInstance())
            fragmentList.add(CommunicateFragment.newInstance())
            fragmentList.add(MineFragment.newInstance())
        }

        mUnScrollViewPager.adapter = PageAdapter(childFragmentManager, fragmentList)

        // The limit counts pages on each side of the current one, so a limit of 5 keeps all pages
        // alive while the user switches tabs.
        mUnScrollViewPager.offscreenPageLimit = 5

        mUnScrollViewPager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(i: Int) {}

            // Page 2 gets a light status bar unless userStatus is 1. Pages 0, 3 and 4 always get a
            // dark one, and page 1 always gets a light one.
            override fun onPageSelected(i: Int) {
                when (i) {
                    0 ->
                        mActivity.setLightStatusBar(false)
                    1 ->
                        mActivity.setLightStatusBar(true)
                    2 ->
                        mActivity.setLightStatusBar(SharedPrefUtil.open("GRAVIDA").getInt("userStatus", -2) != 1)
                    3 ->
                        mActivity.setLightStatusBar(false)
                    4 ->
                        mActivity.setLightStatusBar(false)
                }
            }
        })

        nvHome.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onTabClick(v)
            }
        })

        nvEncyclopedia.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onTabClick(v)
            }
        })

        nvRecord.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onTabClick(v)
            }
        })

        nvExchange.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onTabClick(v)
            }
        })

        nvMine.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onTabClick(v)
            }
        })

        // The Home tab and page 0 are selected at the start.
        nvHome.let { selectTab(it) }

        // The check runs 200 ms later on noticeHandle. The guide is skipped once the "homeGuide6"
        // flag reads true. When the guide is dismissed, SharedPreferencesHelper.setHomeGuide(true)
        // is called.
        noticeHandle.postDelayed(object : Runnable {

            override fun run() {

                if (!SharedPrefUtil.open("GRAVIDA").getBoolean("homeGuide6")) {
                    val builder = GuideBuilder()
                    builder.setTargetView(nvMine)
                        .setAlpha(150)
                        .setHighTargetCorner(20)
                        .setHighTargetPadding(10)
                    builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                        override fun onShown() {

                        }

                        override fun onDismiss() {

                            SharedPreferencesHelper.setHomeGuide(true)
                        }

                    })
                    builder.addComponent(HomeComponent())
                    val controller = builder.createGuide()
                    // The guide is shown over the host activity, which requireActivity demands is
                    // still attached when the callback runs.
                    controller.show(requireActivity())
                }
            }

        }, 200)

    }


    override fun lazyLoad() {

    }

    override fun onDestroyView() {
        // Removing every pending callback stops the delayed guide from running after this view is
        // gone.
        noticeHandle.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onMessageEvent(event: MsgEvent) {
        super.onMessageEvent(event)

        when (event.event) {
            // This numeric event code switches to the nvExchange tab through the same path as a
            // click.
            16752919 -> {

                selectTab(nvExchange)
            }
            MsgEvent.SHOW_TOOL -> {
                LogUtils.d("助手工具", "PregnantMainFragment")

               ToolsActivity.start(requireContext())
            }


        }
    }

    // All five tab listeners lead here, so click handling is the same as selecting a tab from
    // code.
    private fun onTabClick(v: View) {

        selectTab(v)
    }

    // A Handler built with no argument takes the looper of the thread that first touches it, which
    // here is initView.
    private val noticeHandle by lazy {
        Handler()
    }

}
