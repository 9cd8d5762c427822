/*
 * Tests TemperatureActivity, opened from Home's temperature text. The chart must show temperatures
 * seeded through updateTemperature. The input dialog must refuse a value below 30 and a lone
 * decimal point, and save a value in range to both chart and server. The reminder switch must
 * write a daily device-calendar event, and the same switch on a reopened screen must remove it.
 * calendar() grants the calendar permissions and installs the test provider before each test.
 */
package com.obrivex.gravida.tracking

import android.Manifest
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.entity.request.RQTemperature
import com.obrivex.gravida.entity.response.TemperatureBeen
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.ui.activity.MainActivity
import com.obrivex.gravida.ui.fragment.HomeFragment
import com.obrivex.gravida.ui.activity.TemperatureActivity
import com.obrivex.gravida.ui.dialog.InputTemperatureDialog
import com.obrivex.gravida.widget.SwitchButton
import com.obrivex.gravida.widget.temperature.TemperatureView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(AppTestRunner::class)
class TemperatureTest {
    companion object {
        @BeforeClass @JvmStatic fun standIn() = AppTestSupport.useStandIn()
    }

    /** MainActivity as the launcher opens it; its storage permission request is left unanswered. */
    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            .also { AppTestSupport.idleUntil { shadowOf(it).peekNextStartedActivity() != null }; shadowOf(it).nextStartedActivity }

    /** The Home tab's view (other tabs reuse some of its ids). */
    private fun home(): View = main().supportFragmentManager.fragments.first { it is HomeFragment }.view!!

    /**
     * Runs before every test, while useStandIn runs once for the class.
     */
    @Before
    fun calendar() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        CalendarProviderForTest.install()
    }

    private val api get() = NetManager.getInstance().createService(ApiService::class.java)

    /**
     * Returns the screen and its chart; the Pair's declared type fixes the type findViewById
     * returns.
     */
    private fun open(): Pair<TemperatureActivity, TemperatureView<TemperatureBeen>> {
        val main = home()
        main.findViewById<View>(R.id.tvTemperature).performClick()
        val screen = AppTestSupport.startNext(TemperatureActivity::class.java)
        return screen to screen.findViewById(R.id.mTemperatureView)
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly; it
     * returns null when none matches.
     */
    private fun View.find(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }

    @Test
    fun chartShowsStoredTemperaturesAndSavesAnEntryInRange() {
        AppTestSupport.login("13955550001")
        val yesterday = Calendar.getInstance().apply { add(Calendar.DATE, -1) }
        val twoDaysAgo = Calendar.getInstance().apply { add(Calendar.DATE, -2) }
        // Temperatures are seeded through the API with millisecond-string dates before the screen
        // opens.
        api.updateTemperature(RQTemperature(yesterday.timeInMillis.toString(), 36.7f)).blockingFirst()
        api.updateTemperature(RQTemperature(twoDaysAgo.timeInMillis.toString(), 36.4f)).blockingFirst()
        val (screen, chart) = open()
        // Index of the chart entry whose realDate matches the day formatted as yyyy-MM-dd.
        val day = { c: Calendar -> chart.data.indexOfFirst { it.realDate == SimpleDateFormat("yyyy-MM-dd").format(c.time) } }
        // each month's values come in an answer of their own; two days ago may lie in the previous month
        AppTestSupport.idleUntil { chart.data.isNotEmpty() && chart.data[day(yesterday)].temperatures == 36.7f
                && chart.data[day(twoDaysAgo)].temperatures == 36.4f }

        val today = day(Calendar.getInstance())
        // Calls the chart's listener directly rather than simulating a touch on the chart.
        chart.listener!!.onItemClicked(chart.data[today], today)
        val tag = InputTemperatureDialog::class.java.simpleName
        AppTestSupport.idleUntil { screen.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        val dialog = screen.supportFragmentManager.findFragmentByTag(tag)!!.view!!
        // 29.9 is just below the 30 minimum, so the range toast is expected.
        dialog.findViewById<EditText>(R.id.edtTm).setText("29.9")
        dialog.findViewById<View>(R.id.tvSure).performClick()
        assertEquals("体温范围30~45℃", ShadowToast.getTextOfLatestToast())
        Thread.sleep(700) // the confirm button ignores a second tap within 600 ms
        ShadowToast.reset()
        dialog.findViewById<EditText>(R.id.edtTm).setText(".") // the decimal field takes a lone point
        dialog.findViewById<View>(R.id.tvSure).performClick()
        assertEquals("体温范围30~45℃", ShadowToast.getTextOfLatestToast())
        Thread.sleep(700)
        // The third try is in range, after another sleep to get past the confirm button's guard.
        dialog.findViewById<EditText>(R.id.edtTm).setText("36.5")
        dialog.findViewById<View>(R.id.tvSure).performClick()
        // The chart entry for today updates before the success toast is checked.
        AppTestSupport.idleUntil { chart.data[today].temperatures == 36.5f }
        assertEquals("录入成功", ShadowToast.getTextOfLatestToast())
        val stored = api.fetchUserCalendar(System.currentTimeMillis().toString()).blockingFirst().result!!
        // Today's entry on the server also holds 36.5, confirming that the save reached it.
        assertEquals(36.5f, stored[SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis())]!!.temperature)
    }

    @Test
    fun dailyReminderIsWrittenToTheDeviceCalendarAndRemoved() {
        AppTestSupport.login("13955550002")
        val (screen, _) = open()
        val switch = screen.findViewById<SwitchButton>(R.id.mSwitchButton)
        // type 0 is the switch's state before any reminder exists; after reopening, 1 is expected.
        AppTestSupport.idleUntil { switch.type == 0 }
        switch.performClick()
        // The latest dialog is the time picker that the switch opened; its confirm button is found
        // by text.
        val picker: Dialog = ShadowDialog.getLatestDialog()
        picker.window!!.decorView.find("完成")!!.performClick()
        AppTestSupport.idleUntil { CalendarProviderForTest.events().any { it["title"] == "体温记录" } }
        val event = CalendarProviderForTest.events().first { it["title"] == "体温记录" }
        // A daily repeat rule, and the switch shows the picked time, 08:00.
        assertEquals("FREQ=DAILY", event["rrule"])
        assertEquals("08:00", switch.text)
        // reopened, the screen reads the reminder back; switching it off deletes the event
        val (again, _) = open()
        val switch2 = again.findViewById<SwitchButton>(R.id.mSwitchButton)
        AppTestSupport.idleUntil { switch2.type == 1 }
        assertEquals("08:00", switch2.text)
        switch2.performClick()
        AppTestSupport.idleUntil { CalendarProviderForTest.events().none { it["title"] == "体温记录" } }
        // Switching it off returns the switch to type 0.
        assertTrue(switch2.type == 0)
    }
}
