/*
 * Compares the lib_tools TimeUtils with the lib_calendarview copy. For the same pattern, both
 * round-trip a string through millis and give equal millis; with no pattern, both use a day-only
 * format, and parseDate matches parseMillis. On an unreadable string both millis parsers return 0,
 * but parseDate differs: the lib_tools one returns about the current time, and the calendar one
 * throws ParseException.
 */
package com.obrivex.gravida.shared

import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import java.text.ParseException
import com.dratetix.lib_calendarview.utils.TimeUtils as CalendarTime
import com.dratetix.lib_tools.TimeUtils as Tools

@RunWith(AppTestRunner::class)
class TimeUtilsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = AppTestSupport.useStandIn()
    }

    @Test
    fun bothCopiesRoundTripAndAgree() {
        val minute = "yyyy-MM-dd HH:mm"
        val millis = Tools.parseMillis("2021-03-15 08:30", minute)
        assertEquals("2021-03-15 08:30", Tools.formatMillis(millis, minute))
        assertEquals(millis, CalendarTime.parseToMillis("2021-03-15 08:30", minute))
        assertEquals("2021-03-15 08:30", CalendarTime.formatMillis(millis, minute))
        // With no pattern argument, the result formats back as year-month-day, so the default
        // pattern keeps only the day.
        val day = Tools.parseMillis("2020-02-29")
        assertEquals("2020-02-29", Tools.formatMillis(day))
        assertEquals("2020-02-29", CalendarTime.formatMillis(CalendarTime.parseToMillis("2020-02-29")))
        assertEquals(day, Tools.parseDate("2020-02-29").time)
        assertEquals(day, CalendarTime.parseDate("2020-02-29").time)
    }

    @Test
    fun unreadableDates() {
        // Both millis parsers answer an unreadable string with 0 rather than throwing.
        assertEquals(0L, Tools.parseMillis("soon"))
        assertEquals(0L, CalendarTime.parseToMillis("soon"))
        // lib_tools falls back to now; the calendar copy throws.
        assertTrue(Math.abs(Tools.parseDate("soon").time - System.currentTimeMillis()) < 5000)
        try {
            CalendarTime.parseDate("soon")
            throw AssertionError("no ParseException")
        } catch (e: ParseException) {
        }
    }
}
