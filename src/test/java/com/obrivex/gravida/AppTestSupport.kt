package com.obrivex.gravida

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.stub.StubServer
import com.obrivex.gravida.utils.SharedPrefUtil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The stand-in server for all tests, started once on loopback; the app reads its address from the
 * gravida.baseUrl setting when GravidaApp starts.
 */
object AppTestSupport {
    val server: StubServer by lazy { StubServer.start(0) }

    fun useStandIn() {
        System.setProperty("gravida.baseUrl", server.baseUrl())
    }

    /**
     * Logs [phone] in against the stand-in through the app's own API, and stores the token and
     * status as LoginPresenterImpl does; the screens under test then act as that user.
     */
    fun login(phone: String = "13800000000", status: Int = 0): String {
        val api = NetManager.getInstance().createService(ApiService::class.java)
        api.requestVerifyCode(phone).blockingFirst()
        val token = api.loginUser(phone, server.codeFor(phone)).blockingFirst().result!!.token
        SharedPrefUtil.open("GRAVIDA").putString("token", token)
        SharedPrefUtil.open("GRAVIDA").putInt("userStatus", status)
        return token
    }

    /**
     * LoginHintHelper is one per process and stays "shown" while its dialog is open: a test that
     * ends with the hint on screen would hide it from the next test, so tests start without it.
     */
    fun resetLoginHint() {
        com.obrivex.gravida.helper.LoginHintHelper::class.java.getDeclaredField("instance")
            .apply { isAccessible = true }.set(null, null)
    }

    /**
     * Runs the main looper (and its delayed posts, [stepMillis] of its clock a step) until [done] holds, for up to
     * [seconds].
     */
    fun idleUntil(seconds: Long = 10, stepMillis: Long = 100, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis))
            Thread.sleep(20)
        }
    }

    /** Starts the activity that the app last asked for, as the system would. */
    fun <T : Activity> startNext(type: Class<T>): T {
        val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        check(intent.component?.className == type.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}
