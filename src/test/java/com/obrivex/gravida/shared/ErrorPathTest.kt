/*
 * Covers two error paths. On ReadyCalendarActivity without a login, exactly one LoginHintDialog
 * appears and no toast; its tvSure starts LoginActivity and finishes the calendar. On
 * LoginActivity a refused code shows its message as a toast, with no hint dialog, and the screen
 * stays open. The hint helper is reset before each test.
 */
package com.obrivex.gravida.shared

import android.view.View
import android.widget.EditText
import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.helper.LoginHintHelper
import com.obrivex.gravida.ui.activity.LoginActivity
import com.obrivex.gravida.ui.activity.ReadyCalendarActivity
import com.obrivex.gravida.ui.dialog.LoginHintDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class ErrorPathTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = AppTestSupport.useStandIn()
    }

    /** The hint helper is an app-wide singleton; a hint left open by an earlier test would block this one's. */
    @Before
    fun freshHintHelper() {
        AppTestSupport.resetLoginHint()
    }

    /** An activity to start screens from, as their callers do. */
    private fun host() = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()

    @Test
    fun loginAnswerOnAScreenShowsOneHintThatLeadsToLogin() {
        // Not logged in: the calendar's three month loads all answer "0x003".
        ReadyCalendarActivity.start(host())
        val screen = AppTestSupport.startNext(ReadyCalendarActivity::class.java)
        // The dialog is looked up by its class's simple name as the fragment tag.
        val tag = LoginHintDialog::class.java.simpleName
        AppTestSupport.idleUntil { screen.supportFragmentManager.findFragmentByTag(tag) != null }
        // Several failed loads still give only one dialog and no toast.
        assertEquals(1, screen.supportFragmentManager.fragments.count { it is LoginHintDialog })
        assertEquals(0, ShadowToast.shownToastCount())
        screen.supportFragmentManager.findFragmentByTag(tag)!!.view!!.findViewById<View>(R.id.tvSure).performClick()
        AppTestSupport.startNext(LoginActivity::class.java)
        // Confirming the hint finishes the screen it was shown on.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun otherCodeShowsItsMessage() {
        LoginActivity.start(host())
        val screen = AppTestSupport.startNext(LoginActivity::class.java)
        screen.findViewById<EditText>(R.id.edtPhone).setText("13800000009")
        screen.findViewById<EditText>(R.id.edtSmsCode).setText("00000")
        screen.findViewById<View>(R.id.btLogin).performClick()
        // Checked right after the click, before the looper runs, so the form itself shows no toast
        // for this input.
        assertEquals(0, ShadowToast.shownToastCount()) // the code has the right form; the server refuses it
        AppTestSupport.idleUntil { ShadowToast.shownToastCount() > 0 }
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        // Only the toast appears: no hint dialog, and the login screen stays open.
        assertNull(screen.supportFragmentManager.findFragmentByTag(LoginHintDialog::class.java.simpleName))
        assertFalse(screen.isFinishing)
    }
}
