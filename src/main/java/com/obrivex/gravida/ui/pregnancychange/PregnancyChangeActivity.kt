/*
 * Shows a scrollable list of pregnancy weeks beside a two-tab pager, one tab for baby development
 * and one for the mother's changes. start() puts the origin and the selected week into the intent,
 * and lazy properties read them back when first used. Both fragments are created once with the
 * selected week. initView builds the week entries, marking the stored current week and the
 * selected one, then attaches the list, pager and tabs. A tap on a week tells both fragments to
 * switch, so the tabs stay on the same week without being recreated.
 */
package com.obrivex.gravida.ui.pregnancychange

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.flyco.tablayout.SlidingTabLayout
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.PageAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseInitActivity
import com.obrivex.gravida.entity.response.PregnancyWeekBeen
import com.obrivex.gravida.ui.pregnancychange.baby.BabyChangeFragment
import com.obrivex.gravida.ui.pregnancychange.mom.MomChangeFragment
import com.obrivex.gravida.utils.SharedPrefUtil

import kotlinx.android.synthetic.main.activity_pregnancy_change.*

class PregnancyChangeActivity : BaseInitActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_pregnancy_change
    }

    companion object {
        fun start(context: Context, from: Int, selectWeek: Int) {
            val intent = Intent(context.applicationContext, PregnancyChangeActivity::class.java)
            intent.putExtra("from", from)
            intent.putExtra("selectWeek", selectWeek)
            context.startActivity(intent)
        }
    }

    private val from: Int by lazy { intent.getIntExtra("from", 9999) }
    // If no week was passed, week 1 is used.
    private val selectWeek: Int by lazy { intent.getIntExtra("selectWeek", 1) }

    // These instances are built once; later week changes reach them through refreshWeek and
    // switchWeek.
    private val babyFragment: BabyChangeFragment by lazy { BabyChangeFragment.newInstance(selectWeek) }
    private val momFragment: MomChangeFragment by lazy { MomChangeFragment.newInstance(selectWeek) }
    // Order matches the pager's page list: the baby tab first, the mom tab second.
    private val tabTitles = arrayOf("宝宝发育", "妈妈变化")
    private val weekList: MutableList<PregnancyWeekBeen> by lazy { mutableListOf<PregnancyWeekBeen>() }
    private val adapter: PregnancyChangeWeekAdapter by lazy {
        PregnancyChangeWeekAdapter(
            this,
            weekList
        ) {
            // Both fragments are updated so that switching tabs after picking a week shows the
            // same week.
            babyFragment.refreshWeek(it.week)
            momFragment.switchWeek(it.week)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The range is inclusive, giving 41 entries, and entry i sits at position i.
        for (i in 0..40) {
            val been =
                PregnancyWeekBeen(i)
            // The shared preference is read again on every pass; its stored week becomes the entry
            // flagged as the current week.
            been.isToWeek =
                i == SharedPrefUtil.open("GRAVIDA_PREGNANCY").getInt("pregnancy_week")
            been.isSelect = i == selectWeek
            weekList.add(been)
        }
        rcvLeft.adapter = adapter
        // Because entry i is week i, a selectWeek of 10 scrolls to position 9, the entry just
        // before the selected week.
        rcvLeft.scrollToPosition(selectWeek - 1)
        mViewPager.adapter =
            PageAdapter(
                supportFragmentManager,
                listOf(babyFragment, momFragment)
            )
        // Two titles for the two pages; the tab layout takes its labels from this array.
        mSlidingTabLayout.setViewPager(mViewPager, tabTitles)
        // 9999 means no origin was passed: open the baby tab, otherwise the mom tab
        if (from == 9999) {
            mViewPager.currentItem = 0
        } else {
            mViewPager.currentItem = 1
        }
    }

}
