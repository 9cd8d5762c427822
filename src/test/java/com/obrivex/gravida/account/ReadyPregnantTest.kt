package com.obrivex.gravida.account

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetix.lib_tools.TimeUtils
import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.ui.activity.ChooseStatusActivity
import com.obrivex.gravida.ui.activity.LoginReadyPregnantActivity
import com.obrivex.gravida.ui.activity.MainActivity
import com.obrivex.gravida.ui.activity.SeniorPackageActivity
import com.obrivex.gravida.ui.dialog.hint.HintDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.util.Calendar

@RunWith(AppTestRunner::class)
class ReadyPregnantTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = AppTestSupport.useStandIn()
    }

    /** A newly registered user (status -1 at the server) opens the pre-conception details. */
    private fun open(phone: String): LoginReadyPregnantActivity {
        AppTestSupport.login(phone)
        LoginReadyPregnantActivity.start(Robolectric.buildActivity(ChooseStatusActivity::class.java).setup().get())
        return AppTestSupport.startNext(LoginReadyPregnantActivity::class.java).also { drain() }
    }

    private fun <T : android.app.Activity> awaitNext(type: Class<T>): T {
        AppTestSupport.idleUntil { org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        return AppTestSupport.startNext(type)
    }

    private fun LoginReadyPregnantActivity.illnesses() = findViewById<RecyclerView>(R.id.rcvDisease)

    @Test
    fun detailsWithIllnessesAreSavedThenTopicsThenMain() {
        val ready = open("13833330001")
        AppTestSupport.idleUntil { ready.illnesses().adapter!!.itemCount == 3 }
        tap(ready.illnesses().item(0))
        tap(ready.illnesses().item(2))
        tap(ready.findViewById(R.id.linearCycleDays))
        assertEquals(10, pickerWheel(0).currentItem)
        pickerWheel(0).setCurrentItem(12)
        pickerConfirm()
        val cycle = ready.findViewById<TextView>(R.id.tvCycleDays).text.toString()
        // a last period about a month back goes on without asking
        val monthBack = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }
        tap(ready.findViewById(R.id.linearStart))
        pickerWheel(0).setCurrentItem(monthBack.get(Calendar.YEAR) - 1900)
        pickerWheel(1).setCurrentItem(monthBack.get(Calendar.MONTH))
        pickerConfirm()
        tap(ready.findViewById(R.id.btNext))
        val topics = awaitNext(SeniorPackageActivity::class.java)
        tap(topics.findViewById(R.id.tvRight))
        AppTestSupport.startNext(MainActivity::class.java)
        assertTrue(topics.isFinishing)
        val info = api.fetchBasicInfo().blockingFirst().result!!
        assertEquals("1,3", info.sickness)
        assertEquals(0, info.status)
        val extra = api.fetchUserExtraInfo().blockingFirst().result!!
        assertEquals(cycle, "${extra.mensesCycle}天")
        assertEquals(7, extra.mensesDuration)
    }

    @Test
    fun farLastPeriodAsksFirstAndReEntrySavesNothing() {
        val ready = open("13833330002")
        tap(ready.findViewById(R.id.linearStart))
        pickerWheel(0).setCurrentItem(pickerWheel(0).currentItem - 1)
        pickerConfirm()
        val lastYear = Calendar.getInstance().apply { add(Calendar.YEAR, -1) }.timeInMillis
        assertEquals(TimeUtils.formatMillis(lastYear), ready.findViewById<TextView>(R.id.tvStart).text.toString())
        tap(ready.findViewById(R.id.btNext))
        idle()
        var hint = ready.supportFragmentManager.findFragmentByTag(HintDialog::class.java.simpleName) as HintDialog
        hint.view!!.findViewById<View>(R.id.tvLeft).performClick()
        idle(2000)
        nothingStarted()
        assertEquals(-1, api.fetchBasicInfo().blockingFirst().result!!.status)
        tap(ready.findViewById(R.id.btNext))
        idle()
        hint = ready.supportFragmentManager.findFragmentByTag(HintDialog::class.java.simpleName) as HintDialog
        hint.view!!.findViewById<View>(R.id.tvRight).performClick()
        awaitNext(SeniorPackageActivity::class.java)
        assertEquals(0, api.fetchBasicInfo().blockingFirst().result!!.status)
    }
}
