/*
 * Checks click throttling on FeedBackActivity's submit button. With empty content each accepted
 * click shows the same toast, so two back-to-back clicks giving one toast show the second was
 * dropped, and a click after 650 ms of real time gives a second toast.
 */
package com.obrivex.gravida.shared

import android.view.View
import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.ui.activity.FeedBackActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class ClickThrottleTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = AppTestSupport.useStandIn()
    }

    /** An activity to start screens from, as their callers do. */
    private fun host() = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()

    @Test
    fun secondClickWithinDelayIsDropped() {
        FeedBackActivity.start(host())
        val submit = AppTestSupport.startNext(FeedBackActivity::class.java).findViewById<View>(R.id.tvRight)
        // An empty feedback answers each accepted click with a toast.
        submit.performClick()
        submit.performClick()
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("请输入提交内容！", ShadowToast.getTextOfLatestToast())
        // A real sleep rather than looper idling, so 650 ms of wall time pass before the third
        // click.
        Thread.sleep(650)
        submit.performClick()
        assertEquals(2, ShadowToast.shownToastCount())
    }
}
