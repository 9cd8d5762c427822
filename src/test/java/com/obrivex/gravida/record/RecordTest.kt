/*
 * Exercises the record screens against the ApiService made by NetManager. Helpers add and read
 * records straight through the API with blockingFirst, while screens are started by their static
 * start() from a plain Activity and taken with AppTestSupport.startNext. recordHome() builds the
 * shell, clicks its record tab and waits for RecordHomeFragment to put a child into flContent;
 * bound() creates and binds a row outside layout, so rows that are off screen can still be read.
 * The tests cover the home chosen by user status, count badges, paging and reload, adding then
 * updating one record, the form for each stage and type, and hospital notices.
 */
package com.obrivex.gravida.record

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.PageAdapter
import com.obrivex.gravida.entity.RQRecordParam
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.ui.activity.MainActivity
import com.obrivex.gravida.ui.activity.main.pregnant.PregnantMainFragment
import com.obrivex.gravida.ui.record.RecordHomeFragment
import com.obrivex.gravida.ui.record.all.RecordAllActivity
import com.obrivex.gravida.ui.record.check.CheckRecordFragment
import com.obrivex.gravida.ui.record.myself.MySelfRecordFragment
import com.obrivex.gravida.ui.record.pregnancyhome.PregnancyRecordHomeFragment
import com.obrivex.gravida.ui.record.readyhome.ReadyRecordHomeFragment
import com.obrivex.gravida.utils.SharedPrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import android.widget.EditText
import com.obrivex.gravida.entity.response.MsgEvent
import com.obrivex.gravida.net.RxBus
import com.obrivex.gravida.ui.record.details.RecordDetailsActivity
import com.obrivex.gravida.ui.record.details.fragment.*
import com.obrivex.gravida.ui.record.list.RecordListFragment
import com.obrivex.gravida.ui.record.notice.HospitalNoticeActivity
import com.obrivex.gravida.ui.record.personal.RecordPersonalActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertFalse

@RunWith(AppTestRunner::class)
class RecordTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = AppTestSupport.useStandIn()
    }

    /**
     * A getter, so the service is asked for again on each access rather than being captured when
     * the test object is built.
     */
    private val api get() = NetManager.getInstance().createService(ApiService::class.java)

    /**
     * Sends an empty AllRecordParam with the stage and type; blockingFirst waits for the reply, so
     * the record exists before any screen loads.
     */
    private fun addRecord(recordId: Int, recordType: Int) =
        api.addRecord(RQRecordParam(RQRecordParam.AllRecordParam(), recordId, recordType)).blockingFirst()

    /** The other version's shell, hosted in MainActivity (its own host type); opens its record tab. */
    private fun recordHome(): Fragment {
        // Written before MainActivity is built, so the shell starts with the flag already stored.
        SharedPrefUtil.open("GRAVIDA").putBoolean("homeGuide6", true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val shell = PregnantMainFragment.newInstance()
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, shell).commitNow()
        // Clicking the record tab should move the pager to page 2, which the next lines assert.
        shell.view!!.findViewById<View>(R.id.nvRecord).performClick()
        val pager = shell.view!!.findViewById<ViewPager>(R.id.mUnScrollViewPager)
        assertEquals(2, pager.currentItem)
        // The cast fails if page 2 of the PageAdapter holds any type other than
        // RecordHomeFragment.
        val record = (pager.adapter as PageAdapter).getItem(2) as RecordHomeFragment
        // The home fragment fills flContent after it is created, so the child is read only once it
        // has a view.
        AppTestSupport.idleUntil { record.childFragmentManager.findFragmentById(R.id.flContent)?.view != null }
        return record.childFragmentManager.findFragmentById(R.id.flContent)!!
    }

    /** Row [pos] of the list, created and bound by its own adapter. */
    private fun RecyclerView.bound(pos: Int): View {
        // The cast is unchecked because createViewHolder and bindViewHolder take the adapter's own
        // holder type.
        @Suppress("UNCHECKED_CAST") val a = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Uses the row's own view type, so lists with mixed layouts get the right one; the row is
        // never attached, so pos need not be on screen.
        val h = a.createViewHolder(this, a.getItemViewType(pos))
        a.bindViewHolder(h, pos)
        return h.itemView
    }

    private fun RecyclerView.row(i: Int, id: Int) = bound(i).findViewById<TextView>(id)

    /** The ids of the form's fields that show no name: a record row without a title, an EditText without a hint. */
    private fun unnamedFields(v: View): List<String> = when {
        // A view whose class lives in the widget.record package counts as a record row and needs a
        // non-blank tvTitle; this case comes first, so such a row is not searched further as a
        // ViewGroup.
        v.javaClass.`package`?.name == "com.obrivex.gravida.widget.record" ->
            if (v.findViewById<TextView>(R.id.tvTitle).text.isBlank()) listOf(v.resources.getResourceEntryName(v.id)) else emptyList()
        // getResourceEntryName throws for a view without an id, so every EditText on a form must
        // carry one.
        v is EditText -> if (v.hint.isNullOrBlank()) listOf(v.resources.getResourceEntryName(v.id)) else emptyList()
        // Searches the children depth first and joins their results in child order.
        v is ViewGroup -> (0 until v.childCount).flatMap { unnamedFields(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun app() = RuntimeEnvironment.getApplication()

    /** A plain activity as the context that start() is called with. */
    private fun caller() = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Searches the newest dialog for the "完成" button and clicks the first match; found[0] throws
     * if none is shown.
     */
    private fun confirmPicker() {
        val found = ArrayList<View>()
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(found, "完成", View.FIND_VIEWS_WITH_TEXT)
        // Clicking it closes the picker, and the tests then read the value it stored in
        // form.params.
        found[0].performClick()
    }

    /**
     * Reads page 1 with a page size of 50, so a stage holding more than 50 records would be cut
     * short here.
     */
    private fun records(recordId: Int, recordType: Int) =
        api.getRecordPage(recordId, recordType, 1, 50).blockingFirst().result!!.records

    @Test
    fun recordTabShowsHomeForTheUserStatus() {
        AppTestSupport.login(status = 1)
        val home = recordHome()
        assertTrue(home is PregnancyRecordHomeFragment)
        home.view!!.findViewById<View>(R.id.tvRight).performClick()
        // startNext checks that tvRight started RecordPersonalActivity.
        AppTestSupport.startNext(RecordPersonalActivity::class.java)
        AppTestSupport.login(status = 0)
        assertTrue(recordHome() is ReadyRecordHomeFragment)
    }

    @Test
    fun selfAndCheckRecordsShowCountsAndOpenAllRecords() {
        AppTestSupport.login("13800000101", status = 1)
        // Two records for stage 3 of type 1 and one for stage 6 of type 2 give the badges checked
        // below.
        addRecord(3, 1); addRecord(3, 1); addRecord(6, 2)
        val home = recordHome()
        // Waits until both child fragments, self and check, are attached.
        AppTestSupport.idleUntil { home.childFragmentManager.fragments.size == 2 }
        val (self, check) = home.childFragmentManager.fragments.let { f ->
            f.first { it is MySelfRecordFragment } to f.first { it is CheckRecordFragment }
        }
        val selfList = self.view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        val checkList = check.view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The self list holds 5 rows, one for each of stages 2 to 6. The check list holds 6, for
        // stages 1 to 6, and is waited on only after the pager shows page 1.
        AppTestSupport.idleUntil { selfList.adapter!!.itemCount == 5 }
        home.view!!.findViewById<ViewPager>(R.id.vp).currentItem = 1
        AppTestSupport.idleUntil { checkList.adapter!!.itemCount == 6 }
        // Row index is stage minus 2 for type 1, so stage 3 is row 1 and its two records show
        // "+2", while row 0 with none hides its badge. For type 2 the index is stage minus 1, so
        // stage 6 is row 5.
        assertEquals("+2", selfList.row(1, R.id.tvNum).text.toString())
        assertEquals(View.INVISIBLE, selfList.row(0, R.id.tvNum).visibility)
        assertEquals("+1", checkList.row(5, R.id.tvNum).text.toString())
        assertEquals(View.INVISIBLE, checkList.row(4, R.id.tvNum).visibility)
        // Clicking check row 5 opens RecordAllActivity with 6 pages, one per stage, already on
        // page 5.
        checkList.bound(5).performClick()
        val all = AppTestSupport.startNext(RecordAllActivity::class.java)
        assertEquals(6, all.findViewById<ViewPager>(R.id.mViewPager).adapter!!.count)
        assertEquals(5, all.findViewById<ViewPager>(R.id.mViewPager).currentItem)
    }

    private fun RecordAllActivity.page(i: Int): RecordListFragment {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so a page
        // can be found once the pager has created it.
        val tag = "android:switcher:${R.id.mViewPager}:$i"
        AppTestSupport.idleUntil { supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return supportFragmentManager.findFragmentByTag(tag) as RecordListFragment
    }

    @Test
    fun allRecordsPageThroughAndReloadOnTheSaveEvent() {
        AppTestSupport.login("13800000102")
        // 21 records at stage 3 of type 1: a full first page of 20 plus one more.
        repeat(21) { addRecord(3, 1) }
        RecordAllActivity.start(caller(), 3, 1)
        val all = AppTestSupport.startNext(RecordAllActivity::class.java)
        // Type 1 has 5 stage pages, and page 1 is stage 3, matching the row index used on the home
        // screen.
        assertEquals(5, all.findViewById<ViewPager>(R.id.mViewPager).adapter!!.count)
        val list = all.page(1)
        val rv = list.view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        AppTestSupport.idleUntil { rv.adapter!!.itemCount == 20 }
        list.onLoadMore(list.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        AppTestSupport.idleUntil { rv.adapter!!.itemCount == 21 }
        addRecord(3, 1)
        RxBus.getInstance().post(MsgEvent(16752917))
        // After a 22nd record is added and the event is posted, the list drops back to 20 rows, so
        // it reloaded from the first page.
        AppTestSupport.idleUntil { rv.adapter!!.itemCount == 20 }
        // a stage without records shows the empty view and its own add button
        val empty = all.page(0)
        // Page 0 is stage 2, which has no records: its add button is hidden and its empty view is
        // shown, while the filled list hides its own empty view.
        AppTestSupport.idleUntil { empty.view!!.findViewById<View>(R.id.tvAdd).visibility == View.GONE }
        assertEquals(View.VISIBLE, empty.view!!.findViewById<View>(R.id.emptyView).visibility)
        assertEquals(View.GONE, list.view!!.findViewById<View>(R.id.emptyView).visibility)
        rv.bound(0).findViewById<View>(R.id.textView).performClick()
        val details = AppTestSupport.startNext(RecordDetailsActivity::class.java)
        // The details screen gets the id of the first record the API returns, so the list keeps
        // the server's order.
        assertEquals(records(3, 1)[0].id, details.intent.getStringExtra("id"))
    }

    @Test
    fun recordDetailsAddsThenUpdatesTheSameRecord() {
        AppTestSupport.login("13800000103")
        // Without a record id the form starts empty and saving adds a record.
        RecordDetailsActivity.start(caller(), 2, 1)
        var details = AppTestSupport.startNext(RecordDetailsActivity::class.java)
        var form = details.supportFragmentManager.findFragmentById(R.id.flContent) as RecordDetails113Fragment
        form.view!!.findViewById<View>(R.id.rhcvMenstruation).performClick()
        confirmPicker()
        // The date chosen in the picker is kept in params, and later checks compare against it.
        val picked = form.params.moCiYueJing
        details.findViewById<View>(R.id.tvRight).performClick()
        // The screen finishes once the save succeeds, so the API is read only after the write.
        AppTestSupport.idleUntil { details.isFinishing }
        val saved = records(2, 1)
        assertEquals(1, saved.size)
        assertEquals(picked, api.getRecordInfo(saved[0].id).blockingFirst().result!!.moCiYueJing)

        // With the saved record's id, the form loads that record, and the next lines check that it
        // is filled in.
        RecordDetailsActivity.start(caller(), 2, 1, saved[0].id)
        details = AppTestSupport.startNext(RecordDetailsActivity::class.java)
        AppTestSupport.idleUntil { details.supportFragmentManager.findFragmentById(R.id.flContent)?.view != null }
        form = details.supportFragmentManager.findFragmentById(R.id.flContent) as RecordDetails113Fragment
        assertEquals(picked, form.params.moCiYueJing)
        // Set directly on params, so the save sends both fields.
        form.params.yuChanQi = "1700000000000"
        details.findViewById<View>(R.id.tvRight).performClick()
        AppTestSupport.idleUntil { details.isFinishing }
        // Still one record, so saving with an id updates the record rather than adding a new one.
        assertEquals(1, records(2, 1).size)
        val info = api.getRecordInfo(saved[0].id).blockingFirst().result!!
        assertEquals(picked, info.moCiYueJing)
        assertEquals("1700000000000", info.yuChanQi)
    }

    @Test
    fun everyStageOpensItsOwnForm() {
        AppTestSupport.login("13800000104")
        // Type 1 covers stages 2 to 6 and type 2 covers stages 1 to 6; type 2 stages 2 and 3 share
        // RecordDetails247Fragment.
        val forms = listOf(
            1 to listOf(RecordDetails113Fragment::class, RecordDetails147Fragment::class, RecordDetails1810Fragment::class,
                RecordDetailsChildbirth1Fragment::class, RecordDetailsPuerperiumFragment::class),
            2 to listOf(RecordDetails213Fragment::class, RecordDetails247Fragment::class, RecordDetails247Fragment::class,
                RecordDetailsChildbirth2Fragment::class, RecordDetailsVisitFragment::class, RecordDetailsPostpartumFragment::class))
        for ((type, kinds) in forms) kinds.forEachIndexed { i, kind ->
            val stage = if (type == 1) i + 2 else i + 1
            RecordDetailsActivity.start(caller(), stage, type)
            val details = AppTestSupport.startNext(RecordDetailsActivity::class.java)
            val form = details.supportFragmentManager.findFragmentById(R.id.flContent)!!
            assertEquals(kind, form::class)
            // Each form shows a name on every record row and a hint in every EditText.
            assertEquals(emptyList<String>(), unnamedFields(form.view!!))
            details.findViewById<View>(R.id.tvRight).performClick()
            AppTestSupport.idleUntil { details.isFinishing }
            // Saving each empty form once leaves one record at its stage.
            assertEquals(1, records(stage, type).size)
        }
    }

    @Test
    fun hospitalNoticesListTheHospitalsNotices() {
        HospitalNoticeActivity.start(caller(), "1")
        val notices = AppTestSupport.startNext(HospitalNoticeActivity::class.java)
        val rv = notices.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Hospital "1" has two notices; each row's tvWeek ends with that notice's title.
        AppTestSupport.idleUntil { rv.adapter!!.itemCount == 2 }
        assertTrue(rv.row(0, R.id.tvWeek).text.endsWith("孕妇学校本周六开课"))
        assertTrue(rv.row(1, R.id.tvWeek).text.endsWith("产科门诊时间调整"))
        HospitalNoticeActivity.start(caller(), "2")
        val none = AppTestSupport.startNext(HospitalNoticeActivity::class.java)
        // With no row count to wait for, this idles for two seconds before checking that hospital
        // "2" lists nothing.
        shadowLooperIdle()
        assertEquals(0, none.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount)
    }

    private fun shadowLooperIdle() = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
}
