/*
 * Stores a period start at midnight on the first of the current month, opens ReadyCalendarActivity
 * and inspects the day cells of the month it opens on. cell() takes the month RecyclerView from
 * the calendar's holder at position 1000 and picks the visible child whose tvDate matches the day;
 * shown() tests one child view for VISIBLE. The test waits until day 15's date turns white, then
 * checks that the period marker is on days 01 and 05 but not on 06, and that the ovulation
 * background is on 15 but not on 25 or on the period days.
 */
package com.obrivex.gravida.shared

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetix.lib_calendarview.widget.CalendarView
import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.entity.request.RQMenstruation
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.ui.activity.ReadyCalendarActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

@RunWith(AppTestRunner::class)
class CalendarMarksTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = AppTestSupport.useStandIn()
    }

    /** The cell of [day] ("01".."31") in the month the calendar opens on. */
    private fun CalendarView.cell(day: String): View {
        // The holder at position 1000 must already be laid out; !! throws otherwise.
        val month = findViewHolderForAdapterPosition(1000)!!.itemView.findViewById<RecyclerView>(R.id.mMothView)
        // Only VISIBLE cells count, so a hidden cell with the same date text is skipped; first
        // throws if no cell matches.
        return (0 until month.childCount).map { month.getChildAt(it) }
            .first { it.visibility == View.VISIBLE && it.findViewById<TextView>(R.id.tvDate).text.toString() == day }
    }

    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** An activity to start screens from, as their callers do. */
    private fun host() = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()

    @Test
    fun periodAndOvulationDaysAreMarked() {
        AppTestSupport.login()
        // A 5-day period from the 1st, 28-day cycle (the stand-in's defaults): ovulation on the 15th.
        val first = Calendar.getInstance().apply {
            set(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        // Saves the period start through the API and waits for the reply, so the screen loads with
        // it already stored.
        NetManager.getInstance().createService(ApiService::class.java)
            .updateMenstruationStatus(RQMenstruation(first.toString(), "0", 1)).blockingFirst()
        ReadyCalendarActivity.start(host())
        val calendar = AppTestSupport.startNext(ReadyCalendarActivity::class.java).findViewById<CalendarView>(R.id.mCalendarView)
        // The white date on day 15 shows the marks have been applied; all checks below run after
        // it.
        AppTestSupport.idleUntil {
            calendar.cell("15").findViewById<TextView>(R.id.tvDate).currentTextColor == Color.WHITE
        }
        // Days 01 and 05 are the first and last days of the 5-day period and must show only the
        // period marker.
        for (day in listOf("01", "05")) {
            assertEquals(day, true, calendar.cell(day).shown(R.id.mMenstruationStartView))
            assertEquals(day, false, calendar.cell(day).shown(R.id.ivBg))
        }
        assertEquals(true, calendar.cell("15").shown(R.id.ivBg))
        assertEquals(false, calendar.cell("15").shown(R.id.mMenstruationStartView))
        // Day 06 is just after the period, and day 25 is away from ovulation, so neither carries a
        // mark.
        assertEquals(false, calendar.cell("06").shown(R.id.mMenstruationStartView))
        assertEquals(false, calendar.cell("25").shown(R.id.ivBg))
    }
}
