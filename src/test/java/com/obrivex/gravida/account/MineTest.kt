/*
 * Helpers for picker dialogs, image results and permissions, then tests of the Mine tab against
 * the StubServer. They cover profile texts by status, the screens its entries open, the due-date
 * and menses settings, and the personal centre's avatar and name. Also tested: the system
 * settings' cache, update check and sign-out, feedback with photos, and the message centre. Each
 * test first logs in through the API with its own phone and status, then drives real screens taken
 * with startNext.
 */
package com.obrivex.gravida.account

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.contrarywind.view.WheelView
import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.entity.request.RQExtraInfo
import com.obrivex.gravida.entity.response.LastDaysOptionBeen
import com.obrivex.gravida.entity.response.MsgEvent
import com.obrivex.gravida.net.RxBus
import com.obrivex.gravida.ui.activity.FeedBackActivity
import com.obrivex.gravida.ui.activity.HelpActivity
import com.obrivex.gravida.ui.activity.LoginActivity
import com.obrivex.gravida.ui.activity.LoginPregnantIngActivity
import com.obrivex.gravida.ui.activity.MainActivity
import com.obrivex.gravida.ui.activity.MsgCenterActivity
import com.obrivex.gravida.ui.activity.MsgPraiseActivity
import com.obrivex.gravida.ui.activity.MsgReplyActivity
import com.obrivex.gravida.ui.activity.MsgSystemActivity
import com.obrivex.gravida.ui.activity.MyCollectActivity
import com.obrivex.gravida.ui.activity.MyIllsActivity
import com.obrivex.gravida.ui.activity.MySpecialActivity
import com.obrivex.gravida.ui.activity.PersonalCenterActivity
import com.obrivex.gravida.ui.activity.RemindSettingActivity
import com.obrivex.gravida.ui.activity.SetMensesInfoActivity
import com.obrivex.gravida.ui.activity.SystemSettingActivity
import com.obrivex.gravida.ui.dialog.ContactDialog
import com.obrivex.gravida.ui.fragment.MineFragment
import com.dratetix.lib_tools.TimeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The confirm button (or a wheel) of the picker dialog shown last (the PickerView stand-in). */
internal fun pickerBar(): ViewGroup {
    val content = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)
    // The first grandchild of the latest dialog's content view. The confirm button and the wheels
    // are found by position under it, so a change to the picker layout moves them.
    return ((content.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup)
}

/**
 * The i-th wheel within the bar's second child.
 */
internal fun pickerWheel(i: Int) = (pickerBar().getChildAt(1) as ViewGroup).getChildAt(i) as WheelView

/**
 * The third child of the bar's first child, which is the confirm button.
 */
internal fun pickerConfirm() = (pickerBar().getChildAt(0) as ViewGroup).getChildAt(2).performClick()

/** A real image file for the picker stand-in to return. */
internal fun photo(name: String): Uri {
    val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
    // 64 bytes written into the cache dir and returned as a file Uri, for screens that read the
    // picked file.
    file.writeBytes(ByteArray(64) { it.toByte() })
    return Uri.fromFile(file)
}

/**
 * Granted in advance so the photo and update flows go on without asking.
 */
internal fun grantPicker() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
    Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

/** Drops what the screens asked the system for so far (permission requests and the like). */
internal fun drain() {
    // Reading nextStartedActivity removes it, so the loop empties the pending starts.
    while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
}

@RunWith(AppTestRunner::class)
class MineTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = AppTestSupport.useStandIn()
    }

    private fun mine(): MineFragment {
        // A fresh MainActivity each time, with the Mine tab selected; the fragment comes from the
        // pager's adapter at page 3.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.nvMine).performClick()
        val pager = main.findViewById<ViewPager>(R.id.mUnScrollViewPager)
        return (pager.adapter as FragmentPagerAdapter).getItem(3) as MineFragment
    }

    private fun MineFragment.text(id: Int) = view!!.findViewById<TextView>(id).text.toString()

    private fun <T : Activity> MineFragment.open(id: Int, type: Class<T>): T {
        tap(view!!.findViewById(id))
        // drain drops any other starts, so the next open reads its own screen.
        return AppTestSupport.startNext(type).also { drain() }
    }

    @Test
    fun mineShowsProfileStatusAndPercent() {
        AppTestSupport.login("13822220001", 0)
        val mine = mine()
        // Waits for both the account answer and the rate the home tab stores.
        AppTestSupport.idleUntil { mine.text(R.id.tvAccount) == "13822220001" && prefs.getString("percent").isNotEmpty() }
        idle()
        assertEquals("用户0001", mine.text(R.id.tvName))
        assertEquals("备孕中", mine.text(R.id.tvReady))
        // The home tab stores today's rate and tells Mine to show it.
        assertEquals("今日好孕率${prefs.getString("percent")}%", mine.text(R.id.tvPercent))
        // Status 1 plus a PERIOD_RESET2 event makes Mine read the status again. The label changes,
        // the setting entry switches to the due date, and the rate is hidden.
        prefs.putInt("userStatus", 1)
        RxBus.getInstance().post(MsgEvent(MsgEvent.PERIOD_RESET2))
        idle()
        assertEquals("怀孕中", mine.text(R.id.tvReady))
        assertEquals("修改预产期设置", mine.text(R.id.tvSetting))
        assertEquals(View.GONE, mine.view!!.findViewById<View>(R.id.tvPercent).visibility)
        // Status 2 gives the third label.
        prefs.putInt("userStatus", 2)
        RxBus.getInstance().post(MsgEvent(MsgEvent.PERIOD_RESET2))
        idle()
        assertEquals("已生产", mine.text(R.id.tvReady))
    }

    @Test
    fun mineEntriesOpenTheirScreens() {
        AppTestSupport.login("13822220002", 0)
        val mine = mine()
        mine.open(R.id.ivHead, PersonalCenterActivity::class.java)
        mine.open(R.id.tvRemind, RemindSettingActivity::class.java)
        mine.open(R.id.tvMyCollect, MyCollectActivity::class.java)
        mine.open(R.id.tvSpecial, MySpecialActivity::class.java)
        mine.open(R.id.tvSystemSetting, SystemSettingActivity::class.java)
        mine.open(R.id.ivMsg, MsgCenterActivity::class.java)
        // With status 0, tvSetting opens the menses settings; with status 1 it opens the due-date
        // screen instead, as the next test shows.
        mine.open(R.id.tvSetting, SetMensesInfoActivity::class.java)
        val ills = mine.open(R.id.tvMyIlls, MyIllsActivity::class.java)
        // Three rows are expected in the ills list and one in help.
        assertEquals(3, ills.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount)
        val help = mine.open(R.id.tvHelp, HelpActivity::class.java)
        assertEquals("帮助&反馈", help.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(1, help.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount)
        tap(mine.view!!.findViewById(R.id.tvContact))
        idle()
        // The contact dialog is shown in Mine's child fragment manager under its class's simple
        // name.
        assertTrue(mine.childFragmentManager.findFragmentByTag(ContactDialog::class.java.simpleName) is ContactDialog)
    }

    @Test
    fun pregnantStatusSetsDueDateThenOpensMain() {
        AppTestSupport.login("13822220003", 1)
        val edc = mine().open(R.id.tvSetting, LoginPregnantIngActivity::class.java)
        // The calculator switch changes the button's label and shows the last-days row.
        tap(edc.findViewById(R.id.tvEDCCalculator))
        val next = edc.findViewById<TextView>(R.id.btNext)
        assertEquals("计算", next.text.toString())
        assertEquals(View.VISIBLE, edc.findViewById<View>(R.id.linearLastDays).visibility)
        // With no date chosen, the button starts nothing.
        tap(next)
        nothingStarted()
        tap(edc.findViewById(R.id.linearEDC))
        // Confirming without moving a wheel picks today, which the field shows in TimeUtils'
        // format. The label then switches back, and the next tap opens MainActivity.
        pickerConfirm()
        assertEquals(TimeUtils.formatMillis(System.currentTimeMillis()), edc.findViewById<TextView>(R.id.tvEDC).text.toString())
        assertEquals("下一步", next.text.toString())
        tap(next)
        AppTestSupport.startNext(MainActivity::class.java)
    }

    @Test
    fun mensesSettingsAreSavedStoredAndAnnounced() {
        AppTestSupport.login("13822220004", 0)
        prefs.putInt("mensesCycle", 28)
        prefs.putInt("mensesDuration", 5)
        val events = mutableListOf<Int>()
        // Records the event code of each MsgEvent this sticky subscription receives, for the
        // PERIOD_RESET check below.
        RxBus.getInstance().toObservableSticky(MsgEvent::class.java).subscribe { events.add(it.event) }
        val set = mine().open(R.id.tvSetting, SetMensesInfoActivity::class.java)
        // The screen starts from the stored 28 and 5.
        assertEquals("28天", set.findViewById<TextView>(R.id.tvCycleDays).text.toString())
        assertEquals("5天", set.findViewById<TextView>(R.id.tvLastDays).text.toString())
        tap(set.findViewById(R.id.linearCycleDays))
        // Finds the index of the 32-day option on the first wheel; first throws if the options
        // lack it.
        pickerWheel(0).setCurrentItem(pickerWheel(0).let { w -> (0 until w.adapter.itemsCount).first { (w.adapter.getItem(it) as LastDaysOptionBeen).pickerViewText == "32天" } })
        pickerConfirm()
        assertEquals("32天", set.findViewById<TextView>(R.id.tvCycleDays).text.toString())
        tap(set.findViewById(R.id.btSave))
        // Saving ends by finishing the screen. By then both the store and the server hold 32 and
        // the unchanged 5, and a PERIOD_RESET was posted.
        AppTestSupport.idleUntil { set.isFinishing }
        assertEquals(32, prefs.getInt("mensesCycle"))
        assertEquals(5, prefs.getInt("mensesDuration"))
        assertTrue(MsgEvent.PERIOD_RESET in events)
        val extra = api.fetchUserExtraInfo().blockingFirst().result!!
        assertEquals(32, extra.mensesCycle)
        assertEquals(5, extra.mensesDuration)
    }

    @Test
    fun personalCenterUploadsAvatarAndSavesName() {
        AppTestSupport.login("13822220005", 0)
        // The extra details make the account pre-conception, which the status label shows.
        api.submitReadyExtraInfo(RQExtraInfo(System.currentTimeMillis().toString(), 28, 5, listOf())).blockingFirst()
        grantPicker()
        val pc = mine().open(R.id.ivHead, PersonalCenterActivity::class.java)
        AppTestSupport.idleUntil { pc.findViewById<TextView>(R.id.tvPhone).text.toString() == "13822220005" }
        assertEquals("备孕中", pc.findViewById<TextView>(R.id.tvStatus).text.toString())
        tap(pc.findViewById(R.id.ivHead))
        // The avatar tap asks for content with ACTION_GET_CONTENT; the test answers with a file
        // Uri as a chooser would.
        val ask = shadowOf(pc).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, ask.intent.action)
        shadowOf(pc).receiveResult(ask.intent, Activity.RESULT_OK, Intent().setData(photo("avatar.jpg")))
        pc.findViewById<EditText>(R.id.edtName).setText("小雨")
        // tvRight saves the name and avatar. After the success toast the server has the new
        // nickname and some avatar path, with a null path counted as empty.
        tap(pc.findViewById(R.id.tvRight))
        AppTestSupport.idleUntil { toast() == "修改成功！" }
        assertEquals("小雨", pc.findViewById<EditText>(R.id.edtName).text.toString())
        val info = api.fetchBasicInfo().blockingFirst().result!!
        assertEquals("小雨", info.nickName)
        assertNotEquals("", info.userAvatar ?: "")
    }

    @Test
    fun systemSettingClearsCacheAndSignsOut() {
        // The token is kept so the test can check after sign-out that the server no longer accepts
        // it.
        val token = AppTestSupport.login("13822220006", 0)
        val set = mine().open(R.id.tvSystemSetting, SystemSettingActivity::class.java)
        assertTrue(set.findViewById<TextView>(R.id.tvCache).text.isNotEmpty())
        tap(set.findViewById(R.id.cacheLl))
        // Clearing the cache sets the label to zero megabytes.
        assertEquals("0.0M", set.findViewById<TextView>(R.id.tvCache).text.toString())
        grantPicker()
        tap(set.findViewById(R.id.llUpdate))
        // The stand-in offers version 2; this build is version 1.
        AppTestSupport.idleUntil { ShadowDialog.getLatestDialog() is com.dratetix.lib_version.dialog.VersionDialog }
        // Signing out finishes settings, opens LoginActivity and removes the stored token and
        // status, so the status reads back as the default -2.
        tap(set.findViewById(R.id.btSignOut))
        assertTrue(set.isFinishing)
        AppTestSupport.startNext(LoginActivity::class.java)
        assertEquals("", prefs.getString("token"))
        assertEquals(-2, prefs.getInt("userStatus", -2))
        idle(2000)
        // Two seconds let the sign-out request reach the server. The old token is then put back to
        // show the server no longer answers it with 0x200.
        prefs.putString("token", token)
        assertNotEquals("0x200", api.fetchBasicInfo().blockingFirst().resCode)
    }

    @Test
    fun feedbackWithPhotosReachesTheServer() {
        AppTestSupport.login("13822220007", 0)
        // The stored account fills the feedback screen's contact field.
        prefs.putString("account", "13822220007")
        grantPicker()
        val mine = mine()
        tap(mine.view!!.findViewById(R.id.tvContact))
        idle()
        val contact = mine.childFragmentManager.findFragmentByTag(ContactDialog::class.java.simpleName) as ContactDialog
        tap(contact.dialog!!.findViewById(R.id.tvLeaveMsg))
        val fb = AppTestSupport.startNext(FeedBackActivity::class.java)
        assertEquals("13822220007", fb.findViewById<EditText>(R.id.edtContract).text.toString())
        // Empty content is refused before anything is sent.
        tap(fb.findViewById(R.id.tvRight))
        assertEquals("请输入提交内容！", toast())

        val pics = fb.findViewById<RecyclerView>(R.id.rcvPic)
        // The first cell opens the picker. An answer with two Uris in its ClipData adds both
        // photos, bringing the list to 3 items.
        tap(pics.item(0))
        val ask = shadowOf(fb).nextStartedActivityForResult
        val two = Intent().apply {
            clipData = ClipData.newRawUri("", photo("a.jpg")).apply { addItem(ClipData.Item(photo("b.jpg"))) }
        }
        shadowOf(fb).receiveResult(ask.intent, Activity.RESULT_OK, two)
        assertEquals(3, pics.adapter!!.itemCount)
        fb.findViewById<EditText>(R.id.edtContent).setText("记录页打不开")
        tap(fb.findViewById(R.id.tvRight))
        AppTestSupport.idleUntil { toast() == "提交成功" }
        // The server's last feedback holds the text and the comma-joined attachment paths: two of
        // them, none empty or containing a parenthesis.
        val sent = AppTestSupport.server.feedback().last()
        assertEquals("记录页打不开", sent.get("description").asString)
        val paths = sent.get("attachment").asString.split(",")
        assertEquals(2, paths.size)
        assertFalse(paths.any { it.isEmpty() || it.contains("(") })
    }

    @Test
    fun messageCentreOpensRepliesPraisesAndNotices() {
        AppTestSupport.login("13822220008", 0)
        val centre = mine().open(R.id.ivMsg, MsgCenterActivity::class.java)
        val rows = centre.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Three rows, opening replies, praises and notices in that order.
        assertEquals(3, rows.adapter!!.itemCount)
        tap(rows.item(0))
        AppTestSupport.startNext(MsgReplyActivity::class.java)
        tap(rows.item(1))
        AppTestSupport.startNext(MsgPraiseActivity::class.java)
        tap(rows.item(2))
        val notices = AppTestSupport.startNext(MsgSystemActivity::class.java)
        assertEquals("通知", notices.findViewById<TextView>(R.id.tvTitle).text.toString())
    }
}
