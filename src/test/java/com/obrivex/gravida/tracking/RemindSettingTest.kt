/*
 * Tests RemindSettingActivity, opened from Home's alarm icon. With calendar permissions granted
 * and CalendarProviderForTest installed, switching reminders on writes events. Editing a reminder
 * in ScheduleSettingActivity updates its event's description, and switching one off deletes its
 * event. A second test denies the permissions through the RxPermissions fragment and expects the
 * screen to close with a toast.
 */
package com.obrivex.gravida.tracking

import android.Manifest
import android.content.pm.PackageManager
import com.tbruyelle.rxpermissions2.RxPermissions
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.ui.activity.MainActivity
import com.obrivex.gravida.ui.fragment.HomeFragment
import com.obrivex.gravida.ui.activity.RemindSettingActivity
import com.obrivex.gravida.ui.activity.ScheduleSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class RemindSettingTest {
    companion object {
        @BeforeClass @JvmStatic fun standIn() = AppTestSupport.useStandIn()
    }

    /** MainActivity as the launcher opens it; its storage permission request is left unanswered. */
    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            .also { AppTestSupport.idleUntil { shadowOf(it).peekNextStartedActivity() != null }; shadowOf(it).nextStartedActivity }

    /** The Home tab's view (other tabs reuse some of its ids). */
    private fun home(): View = main().supportFragmentManager.fragments.first { it is HomeFragment }.view!!

    private fun open(): RemindSettingActivity {
        val main = home()
        main.findViewById<View>(R.id.ivAlarmClock).performClick()
        return AppTestSupport.startNext(RemindSettingActivity::class.java)
    }

    /**
     * Waits until row i is bound and returns its item view; it looks the row up again on each
     * call, so holders rebound after a change are picked up.
     */
    private fun RemindSettingActivity.row(i: Int): View {
        val list = findViewById<RecyclerView>(R.id.mRecyclerView)
        AppTestSupport.idleUntil { list.findViewHolderForAdapterPosition(i) != null }
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    @Test
    fun remindersAreAddedEditedAndRemovedInTheDeviceCalendar() {
        // Granted before open() because the screen requests both calendar permissions on start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // Installed before the screen opens, so its calendar reads and writes reach the test
        // provider.
        CalendarProviderForTest.install()
        val screen = open()
        // Three reminders; row 1 is the temperature one at 07:00 and is left off throughout.
        assertEquals(3, screen.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount)
        assertEquals("测量体温", screen.row(1).findViewById<TextView>(R.id.tvTitle).text.toString())
        assertTrue(screen.row(1).findViewById<TextView>(R.id.tvTime).text.endsWith("07:00"))
        screen.row(0).findViewById<View>(R.id.ivSwitch).performClick()
        screen.row(2).findViewById<View>(R.id.ivSwitch).performClick()
        // Both switches must show selected before the events are read, because the writes finish
        // asynchronously.
        AppTestSupport.idleUntil { screen.row(0).findViewById<View>(R.id.ivSwitch).isSelected && screen.row(2).findViewById<View>(R.id.ivSwitch).isSelected }
        // The events come back in the order rows 0 and 2 were switched on.
        assertEquals(listOf("补充叶酸", "记录体重"), CalendarProviderForTest.events().map { it["title"] })

        // edit the first reminder's text in ScheduleSettingActivity; the calendar event follows
        screen.row(0).findViewById<View>(R.id.tvTime).performClick()
        val schedule = AppTestSupport.startNext(ScheduleSettingActivity::class.java)
        assertEquals("补充叶酸", schedule.findViewById<TextView>(R.id.tvName).text.toString())
        schedule.findViewById<EditText>(R.id.edtDescribe).setText("早饭后一粒")
        // tvRight saves the description and finishes the schedule screen.
        schedule.findViewById<View>(R.id.tvRight).performClick()
        assertTrue(schedule.isFinishing)
        // first() is taken to be row 0's event, given the order asserted above.
        AppTestSupport.idleUntil { CalendarProviderForTest.events().first()["description"] == "早饭后一粒" }

        // switching the last one off deletes its event (the switch ignores a second tap within 600 ms)
        Thread.sleep(700)
        screen.row(2).findViewById<View>(R.id.ivSwitch).performClick()
        AppTestSupport.idleUntil { CalendarProviderForTest.events().size == 1 }
        // Compared with false through assertEquals, so the switch state is checked directly after
        // the event count drops to one.
        assertEquals(false, screen.row(2).findViewById<View>(R.id.ivSwitch).isSelected)
    }

    @Test
    fun withoutCalendarPermissionTheScreenCloses() {
        val screen = open()
        // the user refuses both calendar permissions
        val request = screen.supportFragmentManager.fragments.first { it is RxPermissions.Requester }
        request.onRequestPermissionsResult(42, arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
                intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        AppTestSupport.idleUntil { screen.isFinishing }
        assertEquals("用户未授权，无法使用该功能", ShadowToast.getTextOfLatestToast())
    }
}
