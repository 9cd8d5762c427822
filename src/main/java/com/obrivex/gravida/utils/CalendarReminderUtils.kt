/*
 * Mirrors reminder settings into the device calendar through the Android CalendarContract content
 * provider. Each operation is wrapped in an RxJava Observable, so the provider work runs on
 * whatever scheduler the subscriber picks. Adding first makes sure the app's own local calendar
 * exists, creating it as a sync adapter if needed. It then inserts an event plus a zero-minute
 * alert and writes the new event row id back into the RemindSettingBeen. Update uses that stored
 * id, while lookups and delete match on the UID_2445 column filled from the setting's uid. The
 * reminder hour and minute live inside DTSTART, and the repeat rule is encoded as 0 for daily and
 * 1 for one-off.
 */
package com.obrivex.gravida.utils

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Color
import android.net.Uri
import android.provider.CalendarContract
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import android.text.TextUtils
import com.obrivex.gravida.app.GravidaApp
import com.obrivex.gravida.entity.response.RemindSettingBeen
import io.reactivex.Observable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

object CalendarReminderUtils {
    /**
     * 日历账户名
     */
    private val CALENDARS_NAME = "yunfu"
    /**
     * Account name and type are used both as column values and as sync-adapter query parameters
     * when the calendar is created, so the two places must stay identical.
     */
    private val CALENDARS_ACCOUNT_NAME = "reminder@calendar.example"
    private val CALENDARS_ACCOUNT_TYPE = "com.android.yunfu"
    /**
     * Holds -1 until addCalendarEvent runs; every add overwrites it with the result of
     * ensureCalendar, and only addCalendarEvent reads it.
     */
    private var calendarId = -1

    /**
     * 创建并查询日历账户
     */
    private fun ensureCalendar(context: Context): Int {
        //查询是否有此账户，若没有，添加此账户
        var queryId: Int = queryCalendarId(context)
        // A negative id means no calendar with CALENDARS_NAME was found, so one is inserted.
        if (queryId < 0) {
            //获取时区
            val calendar: TimeZone = TimeZone.getDefault()
            val value = ContentValues()
            value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
            value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
            value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
            value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "孕妇端");
            value.put(CalendarContract.Calendars.VISIBLE, 1);
            value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);

            // Owner access level lets this app write events into the calendar it creates.
            value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                    CalendarContract.Calendars.CAL_ACCESS_OWNER);
            value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
            value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, calendar.id);
            value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
            value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
            // The provider only accepts inserts into the Calendars table from a sync adapter, so
            // the URI carries CALLER_IS_SYNCADAPTER together with the matching account name and
            // type.
            var calendarUri = Uri.parse(CalendarContract.Calendars.CONTENT_URI.toString())
            calendarUri = calendarUri.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                    .build()
            val result = context.contentResolver.insert(calendarUri, value);
            // A null result or a non-positive parsed id counts as a failed insert and yields -1.
            val insertedId = if (result == null) -1L else ContentUris.parseId(result)
            // The id is not taken from the insert URI but looked up again by name, so the returned
            // value is whatever queryCalendarId finds first.
            queryId = if (insertedId > 0) queryCalendarId(context) else -1
        }
        return queryId
    }

    /**
     * 查询日历账户ID
     * @return -1则不存在
     */
    fun queryCalendarId(context: Context): Int {
        var id = -1
        val url = Uri.parse("content://com.android.calendar/calendars")
        // Matches on the calendar NAME column only; if several calendars share that name, the
        // first row returned wins. A null cursor leaves id at -1.
        context.contentResolver.query(url, null, CalendarContract.Calendars.NAME + "=?", arrayOf(CALENDARS_NAME), null)?.use {
            if (it.count > 0) {
                it.moveToFirst()
                id = it.getInt(it.getColumnIndex(CalendarContract.Calendars._ID))
            }
        }
        return id
    }

    /**
     * 新增事件信息
     */
    fun addCalendarEvent(context: Context, remindSettingBeen: RemindSettingBeen): Observable<Boolean> {
        // The block runs once per subscription; each branch emits exactly one Boolean and then
        // completes.
        return Observable.create { emitter ->
            calendarId = ensureCalendar(context)
            if (calendarId < 0) {
                //创建账户失败
                emitter.onNext(false)
            } else {
                //获取新建的时间戳
                val calendar = Calendar.getInstance()
                // The date comes from startTime and the clock time from the reminder fields, in
                // the device's default zone. For example, a startTime of some day at 00:00 with
                // hour 8 and minute 30 gives 08:30 that day; seconds and milliseconds are kept
                // from startTime.
                calendar.timeInMillis = remindSettingBeen.startTime
                calendar.set(Calendar.HOUR_OF_DAY, remindSettingBeen!!.remindTimeHour)
                calendar.set(Calendar.MINUTE, remindSettingBeen.remindTimeMinute)
                val start = calendar.time
                val startMillis = start.time
                // The end uses the same hour and minute on endTime's date, so a one-off event
                // spans whole days between the two dates.
                calendar.timeInMillis = remindSettingBeen.endTime
                calendar.set(Calendar.HOUR_OF_DAY, remindSettingBeen!!.remindTimeHour)
                calendar.set(Calendar.MINUTE, remindSettingBeen.remindTimeMinute)
                val end = calendar.time
                val endMillis = end.time

                //新建事件
                val eventValues = ContentValues()
                eventValues.put(Events.TITLE, remindSettingBeen.title)
                eventValues.put(Events.DESCRIPTION, remindSettingBeen.description)
                //插入账户
                eventValues.put(Events.CALENDAR_ID, calendarId)
                // Storing the setting's uid here is what lets getScheduleByUid,
                // getCalendarEventByUid and deleteCalendarEvent find this event later.
                eventValues.put(Events.UID_2445, remindSettingBeen.uid)
                eventValues.put(Events.DTSTART, startMillis)
                eventValues.put(Events.DTEND, endMillis)
                eventValues.put(Events.HAS_ALARM, 1)
                //设置时区
                eventValues.put(Events.EVENT_TIMEZONE, "Asia/Shanghai")
                //设置重复规则
                if (remindSettingBeen.rule == 0) {
                    eventValues.put(Events.RRULE, "FREQ=DAILY")
                }

                val newEvent = context.contentResolver.insert(Uri.parse("content://com.android.calendar/events"), eventValues)
                if (newEvent == null) {
                    emitter.onNext(false)
                } else {
                    // The new row id is saved as text; updateCalendarEvent parses it back with
                    // toLong, so it must be set before any update.
                    remindSettingBeen.eventId = ContentUris.parseId(newEvent).toString()
                    //事件提醒方式
                    val reminderValues = ContentValues()
                    reminderValues.put(Reminders.EVENT_ID, ContentUris.parseId(newEvent))
                    // Zero minutes fires the alert at the event start itself.
                    reminderValues.put(Reminders.MINUTES, 0)
                    reminderValues.put(Reminders.METHOD, Reminders.METHOD_ALERT)
                    val uri = context.contentResolver.insert(Uri.parse("content://com.android.calendar/reminders"),
                            reminderValues)
                    // True only when both the event and its reminder were inserted; if the
                    // reminder insert fails, the event row stays in the calendar.
                    emitter.onNext(uri != null)
                }

            }
            emitter.onComplete()
        }
    }

    /**
     * 修改日程
     */
    fun updateCalendarEvent(context: Context, remindSettingBeen: RemindSettingBeen): Observable<Boolean> {
        // Only times, description and repeat rule are rewritten; the title and reminder rows are
        // left as they were.
        return Observable.create { emitter ->
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = remindSettingBeen.startTime
            calendar.set(Calendar.HOUR_OF_DAY, remindSettingBeen!!.remindTimeHour)
            calendar.set(Calendar.MINUTE, remindSettingBeen.remindTimeMinute)
            val start = calendar.time
            val startMillis = start.time
            calendar.timeInMillis = remindSettingBeen.endTime
            calendar.set(Calendar.HOUR_OF_DAY, remindSettingBeen!!.remindTimeHour)
            calendar.set(Calendar.MINUTE, remindSettingBeen.remindTimeMinute)
            val end = calendar.time
            val endMillis = end.time


            val eventValues = ContentValues()
            eventValues.put(Events.DTSTART, startMillis)
            eventValues.put(Events.DTEND, endMillis)
            eventValues.put(Events.DESCRIPTION, remindSettingBeen.description)
            if (remindSettingBeen.rule == 0) {
                eventValues.put(Events.RRULE, "FREQ=DAILY")
            } else {
                // A non-daily rule writes an empty RRULE, which the readers treat the same as a
                // missing one, giving rule 1.
                eventValues.put(Events.RRULE, "")
            }
            // A non-numeric eventId makes toLong throw inside create, which reaches the subscriber
            // as onError.
            var updateUri = ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/events"),
                    remindSettingBeen.eventId.toLong())

            val rowNum = context.contentResolver.update(updateUri, eventValues, null, null);
            // Succeeds only when exactly one row was updated; zero rows, such as for a deleted
            // event, gives false.
            emitter.onNext(rowNum == 1)
            emitter.onComplete()

        }
    }

    /**
     * 根据uid获取日程
     */
    fun getScheduleByUid(remindSettingBeen: RemindSettingBeen): Observable<RemindSettingBeen> {
        // Uses the application context from GravidaApp rather than a passed-in context. Only the
        // first event with a matching uid is read; with no match, the bean is emitted unchanged.
        return Observable.create { emitter ->
            val sb = StringBuilder("(")
            sb.append(CalendarContract.Events.UID_2445).append(" = ?)")
            val s = sb.toString()
            val cursor: Cursor = GravidaApp.mContext.contentResolver.query(Uri.parse("content://com.android.calendar/events"),
                    null, s, arrayOf(remindSettingBeen.uid), null)
            cursor.use { if (cursor.moveToFirst()) {
                remindSettingBeen.title = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE))
                remindSettingBeen.uid = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.UID_2445))
                remindSettingBeen.description = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION))
                remindSettingBeen.startTime = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTSTART))
                remindSettingBeen.endTime = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTEND))
                //获取时分
                val calendar = Calendar.getInstance()
                // This reverses the packing done when adding: hour and minute are recovered from
                // DTSTART in the device's default zone.
                calendar.timeInMillis = remindSettingBeen.startTime
                remindSettingBeen.remindTimeHour = calendar.get(Calendar.HOUR_OF_DAY)
                remindSettingBeen.remindTimeMinute = calendar.get(Calendar.MINUTE)
                //获取重复规则 null:一次性 FREQ=DAILY:每天
                val rule = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.RRULE))
                LogUtils.d("rrule->$rule", "CalendarReminderUtils")
                // Null or empty covers both the add path, which leaves RRULE unset, and the update
                // path, which writes an empty RRULE; both map to rule 1.
                if (rule == null || TextUtils.isEmpty(rule)) {
                    remindSettingBeen.rule = 1
                } else {
                    if (rule.contains("FREQ=DAILY")) {
                        remindSettingBeen.rule = 0
                    } else {
                        // Any other rule throws inside create, so the subscriber gets onError
                        // instead of the bean.
                        throw Exception("重复规则不识别")
                    }
                }
                // Calendars._ID and Events._ID are the same column name, so this reads the event's
                // own row id, the value updateCalendarEvent expects.
                remindSettingBeen.eventId = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars._ID))
                remindSettingBeen.isSelect = true
                LogUtils.d(remindSettingBeen.toString(), "CalendarReminderUtils")
            } }
            emitter.onNext(remindSettingBeen)
            emitter.onComplete()
        }
    }

    /**
     * 删除日历事件
     */
    fun deleteCalendarEvent(context: Context, uid: String): Observable<Boolean> {
        // Scans every event in the provider rather than filtering by selection, deleting each row
        // whose uid matches.
        return Observable.create { emitter ->
            val cursor: Cursor = context.contentResolver.query(Uri.parse("content://com.android.calendar/events"),
                    null, null, null, null)
            cursor.use {
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    while (!cursor.isAfterLast) {
                        // UID_2445 is read as an int, and its decimal text is compared with uid,
                        // so only uids written as plain integers can match.
                        val uid2445 = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events.UID_2445))
                        if (uid == uid2445.toString()) {
                            val _id = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events._ID))
                            val deleteUri = ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/events"),
                                    _id.toLong())
                            // One Boolean is emitted per matching row; when nothing matches, the
                            // stream completes without emitting any value.
                            val rows = context.contentResolver.delete(deleteUri, null, null)
                            if (rows < 1) {
                                emitter.onNext(false)//删除失败
                            } else {
                                emitter.onNext(true)//删除成功
                            }
                        }
                        cursor.moveToNext()
                    }
                }
            }
            emitter.onComplete()
        }
    }

    /**
     * Batch form of getScheduleByUid: each bean with a matching event is filled in place, and the
     * same list is emitted once at the end.
     */
    fun getCalendarEventByUid(remindSettingBeens: List<RemindSettingBeen>): Observable<List<RemindSettingBeen>> {
        return Observable.create<List<RemindSettingBeen>> { emitter ->
            remindSettingBeens.forEach {
                val sb = StringBuilder("(")
                sb.append(CalendarContract.Events.UID_2445).append(" = ?)")
                val s = sb.toString()
                val cursor: Cursor = GravidaApp.mContext.contentResolver.query(Uri.parse("content://com.android.calendar/events"),
                        null, s, arrayOf(it.uid), null)
                cursor.use { _ -> if (cursor.moveToFirst()) {
                    it.title = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE))
                    it.uid = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.UID_2445))
                    it.description = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION))
                    it.startTime = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTSTART))
                    it.endTime = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTEND))
                    // Logs the start time in the device's default zone; the format string is built
                    // on every row.
                    LogUtils.d("startTime->" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(it.startTime!!), "CalendarReminderUtils")
                    //获取时分
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = it.startTime
                    it.remindTimeHour = calendar.get(Calendar.HOUR_OF_DAY)
                    it.remindTimeMinute = calendar.get(Calendar.MINUTE)
                    //获取重复规则 null:一次性 FREQ=DAILY:每天
                    val rule = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.RRULE))
                    LogUtils.d("rrule->$rule", "CalendarReminderUtils")
                    if (rule == null || TextUtils.isEmpty(rule)) {
                        it.rule = 1
                    } else {
                        if (rule.contains("FREQ=DAILY")) {
                            it.rule = 0
                        } else {
                            // One unrecognised rule throws and aborts the whole batch, so the list
                            // is not emitted, even for beans already filled.
                            throw Exception("重复规则未识别")
                        }
                    }
                    it.eventId = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars._ID))
                    it.isSelect = true
                    LogUtils.d(it.toString(), "CalendarReminderUtils")
                } }

            }
            // The emitted list is the input list itself; beans with no matching event come back
            // unchanged.
            emitter.onNext(remindSettingBeens)
            emitter.onComplete()
        }
    }
}
