/*
 * Exercises ReadyCalendarActivity, opened from Home's tvReady. It covers logging a period start,
 * intimacy and folic acid with the switches, entering weight and temperature through
 * InputUserInfoDialog, the hint on a period's last day, and month paging by fling and drag. open()
 * reads the activity's private specialDayMap through reflection and waits until it holds this
 * month's data. Stored values are checked by fetching the user calendar from the API, and stored()
 * picks today's entry.
 */
package com.obrivex.gravida.tracking

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetix.lib_calendarview.widget.CalendarView
import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.entity.request.RQExtraInfo
import com.obrivex.gravida.entity.response.UserCalendarBeen
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.ui.activity.ReadyCalendarActivity
import com.obrivex.gravida.ui.activity.SetMensesInfoActivity
import com.obrivex.gravida.ui.dialog.HintDailog
import com.obrivex.gravida.ui.dialog.InputUserInfoDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import com.obrivex.gravida.ui.activity.MainActivity
import com.obrivex.gravida.ui.fragment.HomeFragment
import org.robolectric.Shadows.shadowOf
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Calendar

@RunWith(AppTestRunner::class)
class ReadyCalendarTest {
    companion object {
        @BeforeClass @JvmStatic fun standIn() = AppTestSupport.useStandIn()
    }

    /** MainActivity as the launcher opens it; its storage permission request is left unanswered. */
    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            .also { AppTestSupport.idleUntil { shadowOf(it).peekNextStartedActivity() != null }; shadowOf(it).nextStartedActivity }

    /** The Home tab's view (other tabs reuse some of its ids). */
    private fun home(): View = main().supportFragmentManager.fragments.first { it is HomeFragment }.view!!

    /**
     * A getter, so every use calls createService again.
     */
    private val api get() = NetManager.getInstance().createService(ApiService::class.java)
    /**
     * Recomputed on each read, formatted in the default time zone like the server map's keys.
     */
    private val today get() = SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis())
    /**
     * Both !! throw when the answer or today's entry is missing, so call this only after something
     * has been saved for today.
     */
    private fun stored(): UserCalendarBeen = api.fetchUserCalendar(System.currentTimeMillis().toString()).blockingFirst().result!![today]!!

    private fun open(): ReadyCalendarActivity {
        home().findViewById<View>(R.id.tvReady).performClick()
        val screen = AppTestSupport.startNext(ReadyCalendarActivity::class.java)
        // the layout's default text shows before the load: wait for this month's days, which the
        // screen takes in the same step as it fills the panel
        val days = ReadyCalendarActivity::class.java.getDeclaredField("specialDayMap").apply { isAccessible = true }.get(screen) as Map<*, *>
        // A day other than today: the 1st, or the 2nd when today is the 1st; an entry for today
        // alone therefore cannot end the wait.
        val otherDay = LocalDate.now().let { it.withDayOfMonth(if (it.dayOfMonth == 1) 2 else 1) }.toString()
        AppTestSupport.idleUntil { days.containsKey(otherDay) }
        return screen
    }

    private fun ReadyCalendarActivity.v(id: Int) = findViewById<View>(id)

    /**
     * Taps the field's button, waits for the dialog's view, types text and confirms; it returns
     * that view so a refused entry can be retyped in the same dialog.
     */
    private fun ReadyCalendarActivity.input(button: Int, text: String): View {
        v(button).performClick()
        val tag = InputUserInfoDialog::class.java.simpleName
        AppTestSupport.idleUntil { supportFragmentManager.findFragmentByTag(tag)?.view != null }
        val dialog = supportFragmentManager.findFragmentByTag(tag)!!.view!!
        dialog.findViewById<EditText>(R.id.edtInput).setText(text)
        dialog.findViewById<View>(R.id.tvSure).performClick()
        return dialog
    }

    @Test
    fun logsPeriodStartIntimacyAndFolicAcid() {
        AppTestSupport.login("13955530001")
        val screen = open()
        // With nothing logged, the menstruation label shows its start text.
        assertEquals("大姨妈来啦", screen.findViewById<TextView>(R.id.tvMenstruation).text.toString())
        screen.v(R.id.sbMenstruation).performClick()
        AppTestSupport.idleUntil { screen.v(R.id.sbMenstruation).isSelected }
        // Starting the period stores stage 2 for today on the server.
        assertEquals(2, stored().stage)
        screen.v(R.id.sbLove).performClick()
        screen.v(R.id.sbFolicAcid).performClick()
        // Both switches are tapped before polling; each check calls stored() twice, which means
        // two requests.
        AppTestSupport.idleUntil { stored().asMkLove == 1 && stored().asFolate == 1 }
        // tvRight opens SetMensesInfoActivity.
        screen.v(R.id.tvRight).performClick()
        AppTestSupport.startNext(SetMensesInfoActivity::class.java)
    }

    @Test
    fun weightAndTemperatureGoThroughTheInputDialog() {
        AppTestSupport.login("13955530002")
        val screen = open()
        // Empty input is refused with a toast, and the dialog stays open, so its view is reused
        // below.
        val dialog = screen.input(R.id.avWeight, "")
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<EditText>(R.id.edtInput).setText("55.5")
        dialog.findViewById<View>(R.id.tvSure).performClick()
        // The weight shows with a "kg" suffix once it is saved.
        AppTestSupport.idleUntil { screen.findViewById<TextView>(R.id.tvWeight).text.toString() == "55.5kg" }
        screen.input(R.id.avTemperature, "36.6")
        AppTestSupport.idleUntil { screen.findViewById<TextView>(R.id.tvTemperature).text.toString() == "36.6℃" }
        // Exact float comparison works because both sides come from the same literals, 55.5 and
        // 36.6.
        assertEquals(55.5f, stored().weight)
        assertEquals(36.6f, stored().temperature)
    }

    @Test
    fun lastPeriodDayOnlyShowsHint() {
        AppTestSupport.login("13955530003")
        // a 6-day period that ends today
        val start = Calendar.getInstance().apply { add(Calendar.DATE, -5) }.timeInMillis
        api.submitReadyExtraInfo(RQExtraInfo(start.toString(), 28, 6)).blockingFirst()
        val screen = open()
        assertEquals("大姨妈走啦", screen.findViewById<TextView>(R.id.tvMenstruation).text.toString())
        // The switch is already on because the period is running.
        assertTrue(screen.v(R.id.sbMenstruation).isSelected)
        // On the last day a tap shows HintDailog instead of ending the period, and the stored
        // stage stays 2.
        screen.v(R.id.sbMenstruation).performClick()
        val tag = HintDailog::class.java.simpleName
        AppTestSupport.idleUntil { screen.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        assertEquals("如果当前不是大姨妈走的日子，请选中实际走了的日期进行记录",
                screen.supportFragmentManager.findFragmentByTag(tag)!!.view!!.findViewById<TextView>(R.id.tvContent).text.toString())
        assertEquals(2, stored().stage)
    }

    @Test
    fun flingPagesOneMonthEachWay() {
        AppTestSupport.login("13955530004")
        val screen = open()
        val calendar = screen.findViewById<CalendarView>(R.id.mCalendarView)
        // Each month is one item; the asserts below expect this month at position 1000 and the
        // next at 1001.
        val page = calendar.layoutManager as LinearLayoutManager
        val title = screen.findViewById<TextView>(R.id.tvTitle)
        // Expected title for a month offset from now, e.g. offset 1 gives next month in the
        // yyyy年MM月 pattern.
        fun month(offset: Int) = SimpleDateFormat("yyyy年MM月").format(Calendar.getInstance().apply { add(Calendar.MONTH, offset) }.time)
        assertEquals(month(0), title.text.toString())
        // forward: a drag past half the page, then the fling
        calendar.scrollBy(calendar.width * 2 / 3, 0)
        calendar.fling(8000, 0)
        assertEquals(month(1), title.text.toString())
        AppTestSupport.idleUntil { page.findFirstCompletelyVisibleItemPosition() == 1001 }
        // back: a short drag, then the fling
        calendar.scrollBy(-calendar.width / 4, 0)
        calendar.fling(-8000, 0)
        assertEquals(month(0), title.text.toString())
        AppTestSupport.idleUntil { page.findFirstCompletelyVisibleItemPosition() == 1000 }
        // a drag released without a fling snaps to the next page, and the month follows
        calendar.smoothScrollBy(calendar.width * 2 / 3, 0)
        AppTestSupport.idleUntil { page.findFirstCompletelyVisibleItemPosition() == 1001 }
        assertEquals(month(1), title.text.toString())
    }
}
