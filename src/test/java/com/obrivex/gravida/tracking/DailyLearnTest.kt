/*
 * Drives the daily-learning flow under Robolectric. It logs in, opens the daily list from the Home
 * tab and expects five rows with no read marks. It then opens the first article, polls the server
 * until its daily records are non-empty, reopens the list and expects exactly one mark. main() and
 * home() build a fresh MainActivity on each call, and readMarks() walks a window's view tree to
 * count marks. The steps must keep this order, because each startNext takes the activity that the
 * click just before it started.
 */
package com.obrivex.gravida.tracking

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.ui.activity.ArticleDetailsActivity
import com.obrivex.gravida.ui.activity.DailyLearnActivity
import com.obrivex.gravida.ui.activity.MainActivity
import com.obrivex.gravida.ui.fragment.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class DailyLearnTest {
    companion object {
        @BeforeClass @JvmStatic fun standIn() = AppTestSupport.useStandIn()
    }

    /** MainActivity as the launcher opens it; its storage permission request is left unanswered. */
    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            .also { AppTestSupport.idleUntil { shadowOf(it).peekNextStartedActivity() != null }; shadowOf(it).nextStartedActivity }

    /** The Home tab's view (other tabs reuse some of its ids). */
    private fun home(): View = main().supportFragmentManager.fragments.first { it is HomeFragment }.view!!

    /**
     * Counts recursively: a view scores 1 only when it has the ivSubscript id, is VISIBLE and
     * holds a drawable, and a group sums its children; e.g. two shown marks and one hidden give 2.
     * The cast assumes every ivSubscript view is an ImageView.
     */
    private fun View.readMarks(): Int = when {
        id == R.id.ivSubscript && visibility == View.VISIBLE && (this as ImageView).drawable != null -> 1
        this is ViewGroup -> (0 until childCount).sumOf { getChildAt(it).readMarks() }
        else -> 0
    }

    @Test
    fun dailyArticlesAndReadDaysAreShown() {
        AppTestSupport.login("13955540001")
        val main = home()
        main.findViewById<View>(R.id.tvDailyMore).performClick()
        val daily = AppTestSupport.startNext(DailyLearnActivity::class.java)
        val list = daily.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Waits for five rows and a bound first holder, so that position 0 can be clicked below.
        AppTestSupport.idleUntil { list.adapter!!.itemCount == 5 && list.findViewHolderForAdapterPosition(0) != null }
        assertEquals(0, daily.window.decorView.readMarks())
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppTestSupport.startNext(ArticleDetailsActivity::class.java)
        val api = NetManager.getInstance().createService(ApiService::class.java)
        // Polls the endpoint so the second visit happens only after the read is recorded; each
        // poll sends a fresh timestamp.
        AppTestSupport.idleUntil { api.fetchDailyRecords(System.currentTimeMillis().toString()).blockingFirst().result!!.isNotEmpty() }
        // Builds a new MainActivity for the second visit rather than reusing the first Home view.
        home().findViewById<View>(R.id.tvDailyMore).performClick()
        val again = AppTestSupport.startNext(DailyLearnActivity::class.java)
        AppTestSupport.idleUntil { again.window.decorView.readMarks() == 1 }
    }
}
