/*
 * Robolectric tests for PregnancyChangeActivity. It is opened with a "from" value and a week,
 * after storing week 12 day 3 in the GRAVIDA_PREGNANCY preferences. The tests read the left week
 * list and each tab's day list straight from their adapters. The first test checks the week list
 * and the baby tab's days when opened from 9999. The second checks the mom tab when opened from
 * 9998, then taps week 20 to show that both tabs reload and today's mark disappears.
 */
package com.obrivex.gravida.pregnant

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.entity.response.PregnancyHintBeen
import com.obrivex.gravida.ui.pregnancychange.PregnancyChangeActivity
import com.obrivex.gravida.ui.pregnancychange.PregnancyChangeWeekAdapter
import com.obrivex.gravida.ui.pregnancychange.SevenDayAdapter
import com.obrivex.gravida.ui.pregnancychange.baby.BabyChangeFragment
import com.obrivex.gravida.ui.pregnancychange.mom.MomChangeFragment
import com.obrivex.gravida.utils.SharedPrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(AppTestRunner::class)
class PregnancyChangeTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = AppTestSupport.useStandIn()
    }

    /** An activity to start screens from, as the app's own screens do. */
    private fun host() = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()

    /** Opens the week changes as the Home header does, with today stored as week 12 day 3. */
    private fun open(from: Int, week: Int): PregnancyChangeActivity {
        // Week and day are written before start(), since the screen marks today from these stored
        // values.
        SharedPrefUtil.open("GRAVIDA_PREGNANCY").putInt("pregnancy_week", 12)
        SharedPrefUtil.open("GRAVIDA_PREGNANCY").putInt("pregnancy_day", 3)
        PregnancyChangeActivity.start(host(), from, week)
        return AppTestSupport.startNext(PregnancyChangeActivity::class.java)
    }

    private fun PregnancyChangeActivity.weeks() =
            (findViewById<RecyclerView>(R.id.rcvLeft).adapter as PregnancyChangeWeekAdapter).dataList

    private fun PregnancyChangeActivity.days(type: Class<*>): MutableList<PregnancyHintBeen.ActorInfo> {
        // Takes the first fragment of the given class. Its view must already be created, or view!!
        // throws.
        val fragment = supportFragmentManager.fragments.first { type.isInstance(it) }
        return (fragment.view!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter as SevenDayAdapter).dataList
    }

    @Test
    fun babyTabMarksTodayOfStoredWeek() {
        val change = open(9999, 12)
        assertEquals(0, change.findViewById<ViewPager>(R.id.mViewPager).currentItem)
        // The week list holds 41 entries. Week 12 is both today's week and the selected one.
        assertEquals(41, change.weeks().size)
        assertEquals(listOf(12), change.weeks().filter { it.isToWeek }.map { it.week })
        assertEquals(listOf(12), change.weeks().filter { it.isSelect }.map { it.week })
        // The baby tab's list has eight entries: a head entry first, then the days, with the
        // stored day 3 selected.
        AppTestSupport.idleUntil { change.days(BabyChangeFragment::class.java).size == 8 }
        val days = change.days(BabyChangeFragment::class.java)
        assertTrue(days[0].isHead)
        assertEquals(listOf(3), days.filter { it.isSelect }.map { it.day })
        assertTrue(days[1].msg.startsWith("器官基本成形"))
    }

    @Test
    fun momTabAndTappedWeekReloadBothTabs() {
        val change = open(9998, 12)
        // Opening from 9998 starts the pager at item 1, where from 9999 it starts at item 0.
        assertEquals(1, change.findViewById<ViewPager>(R.id.mViewPager).currentItem)
        // The mom tab has seven entries, with no head entry as the baby tab has.
        AppTestSupport.idleUntil { change.days(MomChangeFragment::class.java).size == 7 }
        assertEquals(listOf(3), change.days(MomChangeFragment::class.java).filter { it.isSelect }.map { it.day })

        val left = change.findViewById<RecyclerView>(R.id.rcvLeft)
        left.scrollToPosition(20)
        // Scrolling only requests a layout. Advancing the looper lets week 20's holder be created
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        left.findViewHolderForAdapterPosition(20)!!.itemView.findViewById<TextView>(R.id.tvContent).performClick()
        assertEquals(listOf(20), change.weeks().filter { it.isSelect }.map { it.week })
        AppTestSupport.idleUntil { change.days(MomChangeFragment::class.java).firstOrNull()?.msg?.startsWith("腹部明显隆起") == true }
        AppTestSupport.idleUntil { change.days(BabyChangeFragment::class.java).getOrNull(1)?.msg?.startsWith("能听到声音") == true }
        // Week 20 is not the stored week, so neither reloaded tab marks a day as selected.
        assertTrue(change.days(MomChangeFragment::class.java).none { it.isSelect })
        assertTrue(change.days(BabyChangeFragment::class.java).none { it.isSelect })
    }
}
