/*
 * Robolectric tests for the prenatal-check screens: the home grid leading to the check list, the
 * details screen, completion, calendar reminders, editing a check with a photo, reports by column,
 * and school records with paging. Each test logs in through AppTestSupport and starts screens with
 * their start() from a plain activity. It polls the main looper with idleUntil, then checks the
 * views and reads the server back through ApiService. Before each test, an SQLite-backed provider
 * is registered under the calendar authority, so reminder events the app writes can be counted by
 * uid.
 */
package com.obrivex.gravida.inspection

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.entity.request.RQRecordSchoolBeen
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.ui.activity.MainActivity
import com.obrivex.gravida.ui.activity.home.pregnant.PregnantHomeAdapter
import com.obrivex.gravida.ui.activity.home.pregnant.PregnantHomePageFragment
import com.obrivex.gravida.ui.activity.home.pregnant.entity.PregnantBeen
import com.obrivex.gravida.ui.inspection.details.InspectionDetailsActivity
import com.obrivex.gravida.ui.inspection.details.InspectionDetailsAdapter
import com.obrivex.gravida.ui.inspection.list.InspectionListActivity
import com.obrivex.gravida.ui.inspection.modify.ModifyInspectionActivity
import com.obrivex.gravida.ui.inspection.report.details.ReportDetailsActivity
import com.obrivex.gravida.ui.inspection.report.list.ReportActivity
import com.obrivex.gravida.ui.school.SchoolRecordActivity
import com.obrivex.gravida.ui.school.release.AddSchoolRecordActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration

/** The device calendar for the tests: one table per path (calendars, events, reminders). */
class TestCalendarProvider : ContentProvider() {
    /**
     * Built on first use as an in-memory database, so it lives only as long as this provider
     * instance. The events table has the columns the tests read or filter on; other columns are
     * added on insert.
     */
    private val db by lazy {
        SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE calendars(_id INTEGER PRIMARY KEY, name TEXT)")
            execSQL("CREATE TABLE events(_id INTEGER PRIMARY KEY, uid2445 TEXT, title TEXT, description TEXT, dtstart INTEGER, dtend INTEGER, rrule TEXT)")
            execSQL("CREATE TABLE reminders(_id INTEGER PRIMARY KEY)")
        }
    }

    /**
     * Segment 0 is the table even when an id is appended, so an events URI ending in /5 still maps
     * to the events table.
     */
    private fun table(uri: Uri) = uri.pathSegments[0]
    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    /**
     * Grouping and having are not supported; selection, arguments and sort order go straight to
     * SQLite.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = db.query(table(uri), p, s, a, null, null, o)
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // Every key of the inserted values is tried as a new column; for a column that already
        // exists the ALTER fails and runCatching discards the error, so the schema grows to fit
        // whatever the app writes. The returned URI carries the new row id.
        values!!.keySet().forEach { runCatching { db.execSQL("ALTER TABLE ${table(uri)} ADD COLUMN $it") } }
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values))
    }
    /**
     * The caller's selection is ignored; only the row whose _id is the URI's last segment is
     * updated. A URI without an id yields the table name there, matches no row and returns 0.
     */
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) =
        db.update(table(uri), values, "_id=?", arrayOf(uri.lastPathSegment))
    /**
     * Nothing is deleted and zero rows are always reported.
     */
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
}

@RunWith(AppTestRunner::class)
class InspectionTest {

    /**
     * Runs once before any test in the class.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = AppTestSupport.useStandIn()
    }

    @Before
    fun calendar() {
        // Each call registers a new provider instance, and its lazy database starts empty, so
        // calendar events never carry over between tests.
        Robolectric.setupContentProvider(TestCalendarProvider::class.java, "com.android.calendar")
    }

    /**
     * A getter, so every use builds a new service from NetManager.
     */
    private val api get() = NetManager.getInstance().createService(ApiService::class.java)
    private fun app() = RuntimeEnvironment.getApplication()

    /** A plain activity as the context that start() is called with. */
    private fun caller() = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Advances the paused main looper's clock by two seconds and runs every task that falls due in
     * that time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /**
     * Creates and binds a holder for the position directly, without layout, so click listeners set
     * during binding are live. Every call returns a new view, so state set on one returned view is
     * not visible in views from later calls.
     */
    private fun RecyclerView.bound(pos: Int): View {
        @Suppress("UNCHECKED_CAST") val a = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val h = a.createViewHolder(this, a.getItemViewType(pos))
        a.bindViewHolder(h, pos)
        return h.itemView
    }

    private fun RecyclerView.row(i: Int, id: Int) = bound(i).findViewById<TextView>(id)

    /**
     * Searches the latest dialog's whole window for a view with the confirm label and clicks the
     * first match. It throws if the dialog has no such view.
     */
    private fun confirmPicker() {
        val found = ArrayList<View>()
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(found, "完成", View.FIND_VIEWS_WITH_TEXT)
        found[0].performClick()
    }

    /**
     * Returns the dtstart of every event whose uid2445 matches, in cursor order. The sequence ends
     * at the first null, which comes when the cursor runs out, and use closes the cursor.
     */
    private fun events(uid: String) = app().contentResolver.query(
        Uri.parse("content://com.android.calendar/events"), null, "uid2445=?", arrayOf(uid), null)!!.use { c ->
        generateSequence { if (c.moveToNext()) c.getLong(c.getColumnIndex("dtstart")) else null }.toList()
    }

    /** Answers the picker stand-in's ACTION_GET_CONTENT with a real file. */
    private fun pickPhoto(host: Activity, addTile: View) {
        // Granted before the click so that the add tile goes straight to the picker instead of
        // stopping at a permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE)
        addTile.performClick()
        // Throws unless the click started an activity for result. The same intent is handed to
        // receiveResult below, which uses it to match the pending request.
        val pick = shadowOf(host).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // A four-byte file in the cache directory, returned to the screen as a file URI in the
        // result data.
        val photo = File(app().cacheDir, "photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
    }

    /**
     * Calendar permissions are granted before the screen starts; without them the screen closes,
     * as the refusal test shows. The method returns only once the header data has loaded.
     */
    private fun details(phone: String, dicId: String): InspectionDetailsActivity {
        AppTestSupport.login(phone, status = 1)
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        InspectionDetailsActivity.start(caller(), dicId)
        val d = AppTestSupport.startNext(InspectionDetailsActivity::class.java)
        AppTestSupport.idleUntil { d.adapter().headData != null }
        return d
    }

    private fun InspectionDetailsActivity.adapter() =
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter as InspectionDetailsAdapter

    private fun InspectionDetailsActivity.head() = findViewById<RecyclerView>(R.id.mRecyclerView).bound(0)

    @Test
    fun checksFromPregnantHomeToolsFlagFutureChecks() {
        AppTestSupport.login("13800000201", status = 1)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = (main.findViewById<ViewPager>(R.id.mUnScrollViewPager).adapter as FragmentPagerAdapter).getItem(0) as PregnantHomePageFragment
        val rv = home.view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        val data = (rv.adapter as PregnantHomeAdapter).dataList
        // Waits for the grid first, because before it loads indexOfFirst returns -1 and bound
        // would fail.
        AppTestSupport.idleUntil { data.any { it is PregnantBeen.GridBeen } }
        rv.bound(data.indexOfFirst { it is PregnantBeen.GridBeen && it.id == "2" }).performClick()
        val list = AppTestSupport.startNext(InspectionListActivity::class.java)
        val checks = list.findViewById<RecyclerView>(R.id.mRecyclerView)
        AppTestSupport.idleUntil { checks.adapter!!.itemCount == 4 }
        assertEquals(listOf(false, true, true, true), (0..3).map { checks.bound(it).findViewById<View>(R.id.ivIndicator).isSelected })
        assertEquals("第二次产检", checks.row(2, R.id.tvTitle).text.toString())
        checks.bound(2).performClick()
        assertEquals("2", AppTestSupport.startNext(InspectionDetailsActivity::class.java).intent.getStringExtra("dicId"))
    }

    @Test
    fun detailsMarkCompleteAndWriteOneCalendarReminder() {
        val d = details("13800000202", "2")
        assertEquals("第二次产检", d.head().findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("待完成", d.head().findViewById<TextView>(R.id.tvStatus).text.toString())
        d.head().findViewById<View>(R.id.tvStatus).performClick()
        // Tapping the status marks the check complete. The test waits for the new label, then
        // confirms the server reports asComplete for the same check.
        AppTestSupport.idleUntil { d.head().findViewById<TextView>(R.id.tvStatus).text.toString() == "已完成" }
        assertTrue(api.getInspectionDetails("2").blockingFirst().result!!.asComplete)

        // Kept in a variable because each head() call binds a new view. The reminder text is then
        // read from the view whose click opened the picker.
        val head = d.head()
        head.findViewById<View>(R.id.tvRemindTime).performClick()
        confirmPicker()
        // Events are keyed by the check's id, so uid "2" matches this check. The displayed time
        // must equal the stored dtstart formatted with the same pattern.
        AppTestSupport.idleUntil { events("2").size == 1 }
        assertEquals(head.findViewById<TextView>(R.id.tvRemindTime).text.toString(),
            SimpleDateFormat("yyyy-MM-dd EE HH:mm").format(events("2")[0]))
        // a second reminder for the same check updates its event
        d.head().findViewById<View>(R.id.tvRemindTime).performClick()
        confirmPicker()
        // Nothing changes for idleUntil to wait on, because the count should stay at one. A fixed
        // sleep plus two seconds of looper time let any second insert happen before the count is
        // checked.
        Thread.sleep(500); idle()
        assertEquals(1, events("2").size)
    }

    @Test
    fun refusedCalendarPermissionClosesDetails() {
        AppTestSupport.login("13800000203", status = 1)
        InspectionDetailsActivity.start(caller(), "1")
        val d = AppTestSupport.startNext(InspectionDetailsActivity::class.java)
        // No permissions are granted, so the screen's request waits in the RxPermissions fragment.
        // The fragment is found by its class-name tag, and a denial of both calendar permissions
        // is fed to it directly.
        val asker = d.supportFragmentManager.findFragmentByTag(com.tbruyelle.rxpermissions2.RxPermissions::class.java.name)!!
        asker.onRequestPermissionsResult(42, arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertTrue(d.isFinishing)
    }

    @Test
    fun modifyUploadsPickedPhotoAndDetailsShowIt() {
        // The upload tile shows while the check has no report. Saving from the edit screen must
        // finish it with result 9999 and store the text and one image. Sending that result back to
        // details must reload the header, so the images list appears and the upload tile hides.
        val d = details("13800000204", "1")
        assertEquals(View.VISIBLE, d.head().findViewById<View>(R.id.linearUpload).visibility)
        d.head().findViewById<View>(R.id.linearUpload).performClick()
        val ask = shadowOf(d).nextStartedActivityForResult
        val modify = Robolectric.buildActivity(ModifyInspectionActivity::class.java, ask.intent).setup().get()
        val files = modify.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Before a pick, the file list has one item; after one photo is picked it has two.
        assertEquals(1, files.adapter!!.itemCount)
        pickPhoto(modify, files.bound(0))
        assertEquals(2, files.adapter!!.itemCount)
        modify.findViewById<EditText>(R.id.mEditText).setText("血常规正常")
        modify.findViewById<View>(R.id.tvRight).performClick()
        AppTestSupport.idleUntil { modify.isFinishing }
        assertEquals(9999, shadowOf(modify).resultCode)
        val kept = api.getInspectionDetails("1").blockingFirst().result!!
        assertEquals("血常规正常", kept.content)
        assertEquals(1, kept.imageList().size)

        shadowOf(d).receiveResult(ask.intent, 9999, null)
        AppTestSupport.idleUntil { d.adapter().headData!!.reportImg.isNotEmpty() }
        assertEquals(View.VISIBLE, d.head().findViewById<View>(R.id.rcvLecture).visibility)
        assertEquals(View.GONE, d.head().findViewById<View>(R.id.linearUpload).visibility)
    }

    @Test
    fun reportsListByColumnAndOpenTheirDetails() {
        // The report list for check "1" has three rows. The second row opens report details with
        // two explanations. The title opens a popup of three columns with the first one selected,
        // and choosing the second retitles the screen and reloads two rows.
        val d = details("13800000205", "1")
        d.head().findViewById<View>(R.id.linearReport).performClick()
        val report = AppTestSupport.startNext(ReportActivity::class.java)
        val rv = report.findViewById<RecyclerView>(R.id.mRecyclerView)
        AppTestSupport.idleUntil { rv.adapter?.itemCount == 3 }
        assertEquals(listOf("血常规", "血常规报告怎么看", "尿常规报告怎么看"), (0..2).map { rv.row(it, R.id.mTextView).text.toString() })

        rv.bound(1).performClick()
        val explains = AppTestSupport.startNext(ReportDetailsActivity::class.java).findViewById<RecyclerView>(R.id.mRecyclerView)
        AppTestSupport.idleUntil { explains.adapter?.itemCount == 2 }

        val title = report.findViewById<TextView>(R.id.mTextView)
        title.performClick()
        val columns = shadowOf(app()).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.mRecyclerView)
        AppTestSupport.idleUntil { columns.adapter!!.itemCount == 3 }
        assertTrue(columns.row(0, R.id.tvContent).isSelected)
        columns.row(1, R.id.tvContent).performClick()
        assertEquals("第二次产检", title.text.toString())
        AppTestSupport.idleUntil { rv.adapter!!.itemCount == 2 }
        assertEquals("唐筛报告怎么看", rv.row(1, R.id.mTextView).text.toString())
    }

    @Test
    fun schoolRecordsAddEditAndPage() {
        AppTestSupport.login("13800000206", status = 1)
        SchoolRecordActivity.start(caller())
        val school = AppTestSupport.startNext(SchoolRecordActivity::class.java)
        AppTestSupport.idleUntil { school.findViewById<View>(R.id.schoolEmpty).visibility == View.VISIBLE }

        school.findViewById<View>(R.id.schoolEmptyAdd).performClick()
        var ask = shadowOf(school).nextStartedActivityForResult
        var add = Robolectric.buildActivity(AddSchoolRecordActivity::class.java, ask.intent).setup().get()
        add.findViewById<View>(R.id.tvDate).performClick()
        confirmPicker()
        add.findViewById<EditText>(R.id.edtSubject).setText("分娩课")
        pickPhoto(add, add.findViewById<RecyclerView>(R.id.rcvImg).bound(0))
        add.findViewById<View>(R.id.tvRight).performClick()
        // A new record closes the add screen; the list reloads on return.
        AppTestSupport.idleUntil { add.isFinishing }
        shadowOf(school).receiveResult(ask.intent, shadowOf(add).resultCode, null)
        val rows = school.findViewById<RecyclerView>(R.id.mRecyclerView)
        AppTestSupport.idleUntil { rows.adapter!!.itemCount == 1 }
        val kept = api.getSchoolAttendPage(1, 20).blockingFirst().result!!.records[0]
        assertEquals("分娩课", kept.subject)
        // A value other than "0" shows that the date chosen in the picker reached the server.
        assertNotEquals("0", kept.attendTime)
        assertTrue(kept.img.isNotEmpty())

        rows.bound(0).performClick()
        ask = shadowOf(school).nextStartedActivityForResult
        add = Robolectric.buildActivity(AddSchoolRecordActivity::class.java, ask.intent).setup().get()
        val subject = add.findViewById<EditText>(R.id.edtSubject)
        AppTestSupport.idleUntil { subject.text.toString() == "分娩课" }
        // Opened for an existing record, the image list holds two items, where a new record's list
        // started with one.
        assertEquals(2, add.findViewById<RecyclerView>(R.id.rcvImg).adapter!!.itemCount)
        subject.setText("母乳喂养课")
        add.findViewById<View>(R.id.tvRight).performClick()
        // A saved record's edit stays on the screen with a toast.
        AppTestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == "已修改！" }
        school.onRefresh(school.findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        AppTestSupport.idleUntil { rows.row(0, R.id.tvName).text.toString() == "母乳喂养课" }
        assertEquals(1, rows.adapter!!.itemCount)

        // Adding twenty records makes twenty-one in all. The refresh loads the first twenty, and
        // load more brings the one left, giving 21.
        repeat(20) { api.addSchoolAttend(RQRecordSchoolBeen(subject = "课$it")).blockingFirst() }
        school.onRefresh(school.findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        AppTestSupport.idleUntil { rows.adapter!!.itemCount == 20 }
        school.onLoadMore(school.findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        AppTestSupport.idleUntil { rows.adapter!!.itemCount == 21 }
    }
}
