/*
 * Robolectric tests for the pregnant Home page, shown when a user logged in with status 1 opens
 * MainActivity. home() waits until the summary rows and the header hint are present, then drains
 * MainActivity's own started intent. The tests then read PregnantHomeAdapter's dataList, scroll
 * rows into view to tap them, and check which screen startNext returns. The calendar in the header
 * row is tested for day selection, for the today button, and for loading the next month when
 * scrolled to its end.
 */
package com.obrivex.gravida.pregnant

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.CalendarAdapter
import com.obrivex.gravida.ui.activity.ArticleDetailsActivity
import com.obrivex.gravida.ui.activity.MainActivity
import com.obrivex.gravida.ui.activity.home.pregnant.PregnantHomeAdapter
import com.obrivex.gravida.ui.activity.home.pregnant.PregnantHomePageFragment
import com.obrivex.gravida.ui.activity.home.pregnant.entity.PregnantBeen
import com.obrivex.gravida.ui.article.ArticleListActivity
import com.obrivex.gravida.ui.dialog.PurchaseHintDialog
import com.obrivex.gravida.ui.pregnancychange.PregnancyChangeActivity
import com.obrivex.gravida.utils.SharedPrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(AppTestRunner::class)
class PregnantHomeTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = AppTestSupport.useStandIn()
    }

    /** A pregnant user (status 1) opens the app: Home is the pregnant page, loaded to its summary. */
    private fun home(phone: String): PregnantHomePageFragment {
        AppTestSupport.login(phone, status = 1)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Only the activity's direct fragments are searched, so the page must be added straight to
        // its fragment manager.
        val page = main.supportFragmentManager.fragments.first { it is PregnantHomePageFragment } as PregnantHomePageFragment
        // Both parts load asynchronously. The hint reads "" until the header row is laid out, so
        // the wait also needs the header row bound.
        AppTestSupport.idleUntil { items(page).any { it is PregnantBeen.GeneralizeBeen } && hint(page).isNotEmpty() }
        // the permission request MainActivity makes on start is no screen of this area
        while (shadowOf(main.application).nextStartedActivity != null) Unit
        return page
    }

    private fun list(page: PregnantHomePageFragment): RecyclerView = page.view!!.findViewById(R.id.mRecyclerView)
    private fun items(page: PregnantHomePageFragment) = (list(page).adapter as PregnantHomeAdapter).dataList
    /**
     * Gives "" when the header row at position 0 is not laid out, instead of failing.
     */
    private fun hint(page: PregnantHomePageFragment): String =
            list(page).findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tvHint1)?.text?.toString() ?: ""

    /** The row at [position], laid out by scrolling to it. */
    private fun row(page: PregnantHomePageFragment, position: Int): View {
        list(page).scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The holder is looked up again after scrolling, because holders are rebound as the list
        // scrolls.
        return list(page).findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun homeShowsHeaderGridRecommendAndSummary() {
        val page = home("13966600001")
        val items = items(page)
        // The hint starts with week 12 day 0, and the page writes week 12 into the stored
        // preferences.
        assertTrue(hint(page).startsWith("孕12周+0天"))
        assertEquals(12, SharedPrefUtil.open("GRAVIDA_PREGNANCY").getInt("pregnancy_week"))
        assertEquals(listOf("1", "2", "3", "7", "8", "9"), items.filterIsInstance<PregnantBeen.GridBeen>().map { it.id })
        assertEquals(2, items.filterIsInstance<PregnantBeen.RecommendBeen>().size)
        // Exactly four summary rows, with types 1 to 4 in order, each with a non-zero icon
        // resource.
        assertEquals(listOf(1, 2, 3, 4), items.filterIsInstance<PregnantBeen.GeneralizeBeen>().map { it.summaryType })
        assertTrue(items.filterIsInstance<PregnantBeen.GeneralizeBeen>().all { it.iconRes != 0 })
    }

    @Test
    fun gridAndSummaryRowsOpenTheirScreens() {
        val page = home("13966600002")
        val items = items(page)
        row(page, items.indexOfFirst { it is PregnantBeen.GridBeen && it.id == "7" }).performClick()
        val list = AppTestSupport.startNext(ArticleListActivity::class.java)
        assertEquals("7", list.intent.getStringExtra("typeId"))
        // The summary row of type 3 opens the week changes with from 9998 and the stored week 12
        // as selectWeek.
        row(page, items.indexOfFirst { it is PregnantBeen.GeneralizeBeen && it.summaryType == 3 }).performClick()
        val change = AppTestSupport.startNext(PregnancyChangeActivity::class.java)
        assertEquals(9998, change.intent.getIntExtra("from", 0))
        assertEquals(12, change.intent.getIntExtra("selectWeek", 0))
    }

    @Test
    fun topicArticleOpensOnlyOncePaid() {
        val page = home("13900000003")
        val topic = items(page).indexOfFirst { it is PregnantBeen.GeneralizeBeen && it.summaryType == 4 }
        // The tips view in the summary row of type 4 adds a purchase hint until topic 301 is paid.
        row(page, topic).findViewById<View>(R.id.tvTips).performClick()
        AppTestSupport.idleUntil { page.childFragmentManager.findFragmentByTag(PurchaseHintDialog::class.java.simpleName) != null }
        AppTestSupport.server.markTopicPaid("13900000003", "301")
        // The row is fetched again through row(), which scrolls and re-reads the holder in case it
        // was rebound.
        row(page, topic).findViewById<View>(R.id.tvTips).performClick()
        AppTestSupport.idleUntil { shadowOf(page.requireActivity().application).peekNextStartedActivity() != null }
        assertNotNull(AppTestSupport.startNext(ArticleDetailsActivity::class.java))
    }

    @Test
    fun calendarDayShowsItsWeekAndTodayReturns() {
        val page = home("13900000004")
        val head = row(page, 0)
        val calendar = head.findViewById<RecyclerView>(R.id.rcvCalendar)
        val days = (calendar.adapter as CalendarAdapter).dataList
        val today = days.indexOfFirst { it.isToday }
        // Picks a day next to today: the one before it unless today is at index 0, in which case
        // the one after. For example, today at 5 gives 4, and today at 0 gives 1.
        val other = if (today > 0) today - 1 else today + 1
        calendar.scrollToPosition(other)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        calendar.findViewHolderForAdapterPosition(other)!!.itemView.performClick()
        // The header's first hint line becomes the tapped day's msg1, and the selection moves to
        // that day alone.
        assertEquals(days[other].info!!.msg1, hint(page).lines().first())
        assertEquals(listOf(other), days.indices.filter { days[it].isSelect })
        head.findViewById<View>(R.id.mTViewToday).performClick()
        assertTrue(hint(page).startsWith("孕12周+0天"))
        // The today button restores both the week 12 day 0 hint and the selection on today.
        assertEquals(listOf(today), days.indices.filter { days[it].isSelect })
    }

    @Test
    fun calendarEndLoadsTheNextMonth() {
        val page = home("13900000005")
        val calendar = row(page, 0).findViewById<RecyclerView>(R.id.rcvCalendar)
        val days = (calendar.adapter as CalendarAdapter).dataList
        // Notes the month of the current last day. Reaching the end of the calendar appends the
        // next month to the same list, so the wait ends when the last day's month changes.
        val month = days.last().moth
        calendar.scrollToPosition(days.size - 1)
        AppTestSupport.idleUntil { days.last().moth != month }
        // Only one day 1 of the old month remains, so the loaded month is appended without
        // repeating existing days. The selection stays on today alone.
        assertEquals(1, days.count { it.day == 1 && it.moth == month })
        assertEquals(listOf(true), days.filter { it.isSelect }.map { it.isToday })
        assertTrue(hint(page).startsWith("孕12周+0天"))
    }
}
