/*
 * A ContentProvider registered under the calendar authority lets calendar code be tested. It maps
 * the first path segment of each URI to a table of the same name in an in-memory SQLite database,
 * and an optional second segment to a row id. The three tables are created on first access, with
 * every column untyped and an integer _id key. install registers the provider once per run, and
 * events reads the events table back as plain maps for assertions.
 */
package com.obrivex.gravida.tracking

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Robolectric ships no calendar provider (content://com.android.calendar): this minimal one, for
 * the tests only, keeps calendars, events and reminders in an in-memory database.
 */
class CalendarProviderForTest : ContentProvider() {
    /**
     * Passing a null path to SQLiteDatabase.create gives an in-memory database, so the data lasts
     * only as long as this provider instance.
     */
    private val db: SQLiteDatabase by lazy {
        SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, ${listOf(Calendars.NAME, Calendars.ACCOUNT_NAME,
                    Calendars.ACCOUNT_TYPE, Calendars.CALENDAR_DISPLAY_NAME, Calendars.VISIBLE, Calendars.CALENDAR_COLOR,
                    Calendars.CALENDAR_ACCESS_LEVEL, Calendars.SYNC_EVENTS, Calendars.CALENDAR_TIME_ZONE,
                    Calendars.OWNER_ACCOUNT, Calendars.CAN_ORGANIZER_RESPOND).joinToString()})")
            execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, ${listOf(Events.TITLE, Events.DESCRIPTION, Events.CALENDAR_ID,
                    Events.UID_2445, Events.DTSTART, Events.DTEND, Events.HAS_ALARM, Events.EVENT_TIMEZONE, Events.RRULE).joinToString()})")
            execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, ${Reminders.EVENT_ID}, ${Reminders.MINUTES}, ${Reminders.METHOD})")
        }
    }

    private fun where(uri: Uri, selection: String?): String? =
            uri.pathSegments.getOrNull(1)?.let { "_id = $it" } ?: selection

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
            db.query(uri.pathSegments[0], projection, where(uri, selection), args, null, null, order)
    /**
     * The query part of the URI is dropped before the new row id is appended, so the returned URI
     * has the form table/id.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri =
            ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), db.insert(uri.pathSegments[0], null, values))
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) =
            db.update(uri.pathSegments[0], values, where(uri, selection), args)
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) =
            db.delete(uri.pathSegments[0], where(uri, selection), args)

    companion object {
        /** Registers the provider unless Robolectric already answers the calendar authority */
        fun install() {
            val resolver = RuntimeEnvironment.getApplication().contentResolver
            // The provider is installed only when nothing already answers the calendar authority,
            // so a second call leaves the existing registration in place.
            if (resolver.acquireContentProviderClient("com.android.calendar") == null)
                Robolectric.setupContentProvider(CalendarProviderForTest::class.java, "com.android.calendar")
        }

        // Each row becomes a map from column name to its value as a string, with null where the
        // column has no value; the cursor is closed after reading.
        fun events(): List<Map<String, String?>> =
                RuntimeEnvironment.getApplication().contentResolver.query(Uri.parse("content://com.android.calendar/events"),
                        null, null, null, null)!!.use { c ->
                    generateSequence { if (c.moveToNext()) (0 until c.columnCount).associate { c.getColumnName(it) to c.getString(it) } else null }.toList()
                }
    }
}
