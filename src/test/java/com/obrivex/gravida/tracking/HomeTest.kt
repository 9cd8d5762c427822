/*
 * Checks the Home tab for a logged-in user whose cycle is seeded through the API. It covers the
 * percentage and level texts, the cycle values kept in shared preferences, the daily, special and
 * calendar lists, the folic-acid check-in and its refusal for a future day, the "more" link, and
 * topic purchase gating. Each test calls home(phone), which logs in, posts the cycle, builds
 * MainActivity and waits until the percentage is filled. Each test logs in with its own number, so
 * server-side check-ins and paid topics are kept apart per test.
 */
package com.obrivex.gravida.tracking

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.entity.request.RQExtraInfo
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.ui.activity.ArticleDetailsActivity
import com.obrivex.gravida.ui.activity.MainActivity
import com.obrivex.gravida.ui.activity.SpecialDetailsActivity
import com.obrivex.gravida.ui.dialog.ExplanationDialog
import com.obrivex.gravida.ui.dialog.PurchaseHintDialog
import com.obrivex.gravida.ui.fragment.HomeFragment
import com.obrivex.gravida.utils.SharedPrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(AppTestRunner::class)
class HomeTest {
    companion object {
        @BeforeClass @JvmStatic fun standIn() = AppTestSupport.useStandIn()
    }

    /** MainActivity as the launcher opens it; its storage permission request is left unanswered. */
    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            .also { AppTestSupport.idleUntil { shadowOf(it).peekNextStartedActivity() != null }; shadowOf(it).nextStartedActivity }

    /** Logs [phone] in (status 0, pre-conception) with a 30-day cycle whose ovulation day is today. */
    private fun home(phone: String): HomeFragment {
        AppTestSupport.login(phone)
        // Period start 16 days back, passed below as a millisecond string; the expected percentage
        // and level texts in the tests depend on this offset together with the 30-day cycle.
        val start = Calendar.getInstance().apply { add(Calendar.DATE, -16) }.timeInMillis
        NetManager.getInstance().createService(ApiService::class.java)
            .submitReadyExtraInfo(RQExtraInfo(start.toString(), 30, 6)).blockingFirst()
        val main = main()
        val home = main.supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
        // An empty percentage means Home has not yet shown its data, so every test starts from a
        // filled view.
        AppTestSupport.idleUntil { home.view!!.findViewById<TextView>(R.id.tvPercentage).text.isNotEmpty() }
        return home
    }

    /**
     * Shorthand lookup of a RecyclerView in the fragment's view; the !! throws if the view has
     * been destroyed.
     */
    private fun HomeFragment.list(id: Int) = view!!.findViewById<RecyclerView>(id)

    @Test
    fun homeShowsTodaysChanceExtraInfoAndArticles() {
        val home = home("13955510001")
        val v = home.view!!
        assertEquals("<60%", v.findViewById<TextView>(R.id.tvPercentage).text.toString())
        assertEquals("高", v.findViewById<TextView>(R.id.tvPregnantLevel).text.toString())
        assertTrue(v.findViewById<TextView>(R.id.tv1).text.startsWith("易孕期"))
        // The preferences are filled after the load, so the cycle is polled; the duration is read
        // only once the cycle is there, which assumes both are stored by then.
        AppTestSupport.idleUntil { SharedPrefUtil.open("GRAVIDA").getInt("mensesCycle") == 30 }
        assertEquals(6, SharedPrefUtil.open("GRAVIDA").getInt("mensesDuration"))
        // Three items each in the daily and special lists once both loads complete.
        AppTestSupport.idleUntil { home.list(R.id.rcvDaily).adapter!!.itemCount == 3 && home.list(R.id.rcvSpecial).adapter!!.itemCount == 3 }
        val calendar = home.list(R.id.rcvCalendar).adapter!!
        // The strip holds at least a month of days, e.g. 28 in a February, and can hold more when
        // a neighbouring month's page joins it.
        assertTrue(calendar.itemCount >= 28)
    }

    @Test
    fun folicAcidCheckInIsStoredAndFutureDaysRefused() {
        val home = home("13955510002")
        val v = home.view!!
        // Checking in swaps the ivFolicAcid image for the tvFolicAcid text, so the two
        // visibilities are the signal rather than a toast.
        v.findViewById<View>(R.id.ivFolicAcid).performClick()
        AppTestSupport.idleUntil { v.findViewById<View>(R.id.tvFolicAcid).visibility == View.VISIBLE }
        assertEquals(View.GONE, v.findViewById<View>(R.id.ivFolicAcid).visibility)
        val today = SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis())
        // The server's calendar map is keyed by yyyy-MM-dd; asFolate 1 marks today's check-in. The
        // !! fails the test if today has no entry.
        val stored = NetManager.getInstance().createService(ApiService::class.java)
            .fetchUserCalendar(System.currentTimeMillis().toString()).blockingFirst().result!![today]!!
        assertEquals(1, stored.asFolate)
        // tomorrow: the strip moves there and the check-in is refused before any request
        val strip = home.list(R.id.rcvCalendar)
        // Only bound children are searched, so the selected day, today, must be on screen; first
        // throws if none is selected.
        val selected = (0 until strip.childCount).map { strip.getChildAt(it) }.first { it.findViewById<View>(R.id.tvDate).isSelected }
        // Tomorrow is the adapter position right after the selected one; e.g. selected at 30 gives
        // 31.
        val tomorrow = strip.getChildAdapterPosition(selected) + 1
        // on a month's last day tomorrow comes with the next month's page, past the strip's edge: a drag brings it in
        AppTestSupport.idleUntil { strip.adapter!!.itemCount > tomorrow }
        // Dragging by one item's width brings the next day into the bound range.
        strip.scrollBy(selected.width, 0)
        AppTestSupport.idleUntil { strip.findViewHolderForAdapterPosition(tomorrow) != null }
        // the strip keeps its height when a month's page joins it (a month's first and last days)
        assertEquals(strip.layoutParams.height, strip.height)
        // Selecting tomorrow shows the folic-acid image again, because that day has no check-in.
        strip.findViewHolderForAdapterPosition(tomorrow)!!.itemView.performClick()
        AppTestSupport.idleUntil { v.findViewById<View>(R.id.ivFolicAcid).visibility == View.VISIBLE }
        v.findViewById<View>(R.id.ivFolicAcid).performClick()
        // The toast is the refusal text, and the image staying unselected shows that nothing
        // changed on screen either.
        assertEquals("无法设置未来的时间！", ShadowToast.getTextOfLatestToast())
        assertFalse(v.findViewById<View>(R.id.ivFolicAcid).isSelected)
    }

    @Test
    fun moreOpensToolsTabAndExplanationShows() {
        val home = home("13955510003")
        // tvMore moves the main pager to page 1 and selects the nvTools tab.
        home.view!!.findViewById<View>(R.id.tvMore).performClick()
        AppTestSupport.idleUntil { home.requireActivity().findViewById<ViewPager>(R.id.mUnScrollViewPager).currentItem == 1 }
        assertTrue(home.requireActivity().findViewById<View>(R.id.nvTools).isSelected)
        home.view!!.findViewById<View>(R.id.folicAcidExplanation).performClick()
        // The explanation dialog is found in the child fragment manager under its class's simple
        // name.
        AppTestSupport.idleUntil { home.childFragmentManager.findFragmentByTag(ExplanationDialog::class.java.simpleName) != null }
    }

    @Test
    fun topicArticleNeedsSubscriptionUntilPaid() {
        val phone = "13955510004"
        val home = home(phone)
        val topics = home.list(R.id.rcvSpecial)
        // The third row must be bound before it can be clicked.
        AppTestSupport.idleUntil { topics.adapter!!.itemCount == 3 && topics.findViewHolderForAdapterPosition(2) != null }
        // For this user the third topic is unpaid, so a tap shows the purchase hint instead of
        // opening it.
        topics.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val tag = PurchaseHintDialog::class.java.simpleName
        AppTestSupport.idleUntil { home.childFragmentManager.findFragmentByTag(tag)?.view != null }
        (home.childFragmentManager.findFragmentByTag(tag) as PurchaseHintDialog).view!!.findViewById<View>(R.id.tvSure).performClick()
        val special = AppTestSupport.startNext(SpecialDetailsActivity::class.java)
        assertEquals("302", special.intent.getStringExtra("id"))
        // Marks topic "301" paid for this phone on the test server; the test expects row 0 to be
        // that topic, which then opens article "103" directly.
        AppTestSupport.server.markTopicPaid(phone, "301")
        topics.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Waits on the application's shadow for the started activity before startNext takes it.
        AppTestSupport.idleUntil { org.robolectric.Shadows.shadowOf(home.requireActivity().application).peekNextStartedActivity() != null }
        assertEquals("103", AppTestSupport.startNext(ArticleDetailsActivity::class.java).intent.getStringExtra("id"))
    }
}
