/*
 * Opens PeriodActivity from the Home arc after seeding a 30-day cycle that began 16 days ago. It
 * checks that the screen shows today's date with the same percentage and level texts as Home. It
 * then taps the top of the disk and expects the date to move to the first day of the month. The
 * seed call blocks, so Home and the period screen both load the seeded cycle.
 */
package com.obrivex.gravida.tracking

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.entity.request.RQExtraInfo
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.ui.activity.MainActivity
import com.obrivex.gravida.ui.fragment.HomeFragment
import com.obrivex.gravida.ui.activity.PeriodActivity
import com.obrivex.gravida.widget.disk.DiskView
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(AppTestRunner::class)
class PeriodTest {
    companion object {
        @BeforeClass @JvmStatic fun standIn() = AppTestSupport.useStandIn()
    }

    /** MainActivity as the launcher opens it; its storage permission request is left unanswered. */
    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            .also { AppTestSupport.idleUntil { shadowOf(it).peekNextStartedActivity() != null }; shadowOf(it).nextStartedActivity }

    /** The Home tab's view (other tabs reuse some of its ids). */
    private fun home(): View = main().supportFragmentManager.fragments.first { it is HomeFragment }.view!!

    @Test
    fun homeArcOpensCycleDiskWithTheDaysChance() {
        AppTestSupport.login("13955520001")
        // Same 16-day offset and 30/6 values as HomeTest, so the same percentage and level texts
        // are expected here.
        val start = Calendar.getInstance().apply { add(Calendar.DATE, -16) }.timeInMillis
        NetManager.getInstance().createService(ApiService::class.java)
            .submitReadyExtraInfo(RQExtraInfo(start.toString(), 30, 6)).blockingFirst()
        val main = home()
        // Clicking the arc before Home has its data could open the period screen without it, so
        // the test waits for the percentage first.
        AppTestSupport.idleUntil { main.findViewById<TextView>(R.id.tvPercentage).text.isNotEmpty() }
        main.findViewById<View>(R.id.mArcGradualView).performClick()
        val period = AppTestSupport.startNext(PeriodActivity::class.java)
        val today = SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis())
        // tvDate shows yyyy-MM-dd; polling until it equals today waits out the screen's load.
        AppTestSupport.idleUntil { period.findViewById<TextView>(R.id.tvDate).text.toString() == today }
        assertEquals("<60%", period.findViewById<TextView>(R.id.tvPercentage).text.toString())
        assertEquals("高", period.findViewById<TextView>(R.id.tvPregnantLevel).text.toString())
        // the top of the disk is the first day of the month
        val disk = period.findViewById<DiskView>(R.id.mDiskView)
        // Down time and event time share one uptime value, and only an ACTION_UP is sent, so the
        // test relies on DiskView acting on a lone release.
        val t = SystemClock.uptimeMillis()
        // One pixel right of the horizontal centre and 2 px below the top edge, which is the
        // disk's topmost point.
        disk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, disk.width / 2f + 1, 2f, 0))
        // substring(0, 8) keeps the year, month and both dashes, so appending "01" gives the first
        // of the current month.
        assertEquals(today.substring(0, 8) + "01", period.findViewById<TextView>(R.id.tvDate).text.toString())
    }
}
