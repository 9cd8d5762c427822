/*
 * Checks app start against the StubServer. The launcher opens the splash, which routes to
 * MainActivity on the Home tab once a status is stored. On a login error the splash stays behind
 * the login hint; after other errors it still leaves. The last test covers switching tabs with the
 * bottom bar.
 */
package com.obrivex.gravida

import android.os.Looper
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.ui.activity.MainActivity
import com.obrivex.gravida.ui.activity.SplashActivity
import com.obrivex.gravida.ui.dialog.LoginHintDialog
import com.obrivex.gravida.utils.SharedPrefUtil
import android.view.View
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(AppTestRunner::class)
class StartTest {

    private fun MainActivity.tab(id: Int): View = findViewById(id)
    private val MainActivity.pager: ViewPager get() = findViewById(R.id.mUnScrollViewPager)

    companion object {
        // Sets the server address property before any test's application starts, which is when the
        // app reads it.
        @BeforeClass
        @JvmStatic
        fun standIn() = AppTestSupport.useStandIn()
    }

    private fun splash(): SplashActivity {
        // startNext fails unless the launcher activity asked for SplashActivity.
        Robolectric.buildActivity(FirstActivity::class.java).setup()
        return AppTestSupport.startNext(SplashActivity::class.java)
    }

    @Test
    fun startReachesMainWithHomeTab() {
        val splash = splash()
        // The splash routes by the status stored from its request, 2 s after it opens: the clock waits for it.
        AppTestSupport.idleUntil(stepMillis = 0) { SharedPrefUtil.open("GRAVIDA").getInt("userStatus", -2) != -2 }
        // The default steps now move the looper clock, so the splash's delayed routing can run.
        AppTestSupport.idleUntil { splash.isFinishing }
        assertEquals(0, SharedPrefUtil.open("GRAVIDA").getInt("userStatus", -2))
        val main = AppTestSupport.startNext(MainActivity::class.java)
        assertTrue(main.tab(R.id.nvHome).isSelected)
        assertEquals(0, main.pager.currentItem)
    }

    @Test
    fun loginErrorShowsHintAndStaysOnSplash() {
        // The server refuses this stored token, which sends the splash to the login hint.
        SharedPrefUtil.open("GRAVIDA").putString("token", "expired")
        val splash = splash()
        AppTestSupport.idleUntil(stepMillis = 0) {
            splash.supportFragmentManager.findFragmentByTag(LoginHintDialog::class.java.simpleName) != null
        }
        // Three seconds of looper time, past the two-second routing delay, show that the splash
        // neither finishes nor starts a screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(splash.isFinishing)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun otherErrorShowsItsMessageAndStillLeavesSplash() {
        // The stand-in has no endpoint under this address: it answers "0x404" with a message.
        NetManager.setBaseUrl(AppTestSupport.server.baseUrl() + "none/")
        val splash = splash()
        AppTestSupport.idleUntil(stepMillis = 0) { ShadowToast.shownToastCount() > 0 }
        AppTestSupport.idleUntil { splash.isFinishing }
        AppTestSupport.startNext(MainActivity::class.java)
    }

    @Test
    fun bottomBarSwitchesTabs() {
        // Built directly, with no splash or login, so only the bar is tested.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.tab(R.id.nvKnowledge).performClick()
        assertEquals(2, main.pager.currentItem)
        assertTrue(main.tab(R.id.nvKnowledge).isSelected)
        assertFalse(main.tab(R.id.nvHome).isSelected)
        main.tab(R.id.nvMine).performClick()
        assertEquals(3, main.pager.currentItem)
        // The fragment the adapter returns for page 3 already has its view, so selecting the tab
        // laid out the Mine page.
        assertNotNull((main.pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(3).view)
    }
}
