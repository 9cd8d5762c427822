/*
 * Shared helpers for the account tests, then login-screen tests against the StubServer. Each test
 * opens LoginActivity through the login hint's confirm. They check SMS-code login for known and
 * new phones, refusals of bad input, the agreement links, the invitation-code and hospital path,
 * and the status choice. The helpers combine wall-clock sleeps with looper idling because the app
 * throttles clicks by real time while its delayed posts follow the looper clock.
 */
package com.obrivex.gravida.account

import android.app.Activity
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.app.SharedPreferencesHelper
import com.obrivex.gravida.entity.request.RQExtraInfo
import com.obrivex.gravida.helper.LoginHintHelper
import com.obrivex.gravida.ui.dialog.LoginHintDialog
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.ui.activity.ChooseStatusActivity
import com.obrivex.gravida.ui.activity.LoginActivity
import com.obrivex.gravida.ui.activity.LoginReadyPregnantActivity
import com.obrivex.gravida.ui.activity.MainActivity
import com.obrivex.gravida.ui.activity.RegisterHospitalActivity
import com.obrivex.gravida.ui.activity.WebActivity
import com.obrivex.gravida.utils.SharedPrefUtil
import org.junit.Assert.assertEquals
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

/** Idles the main looper for [millis] (past the click throttle, and lets late answers arrive). */
internal fun idle(millis: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Clicks past the app's click throttle, which counts wall-clock time. */
internal fun tap(view: View) {
    // 650 ms of real time passes the throttle. The 700 ms idle then also moves the looper clock
    // and runs what that time releases, so two taps are always at least that far apart.
    Thread.sleep(650)
    idle(700)
    view.performClick()
}

internal fun toast(): String? = ShadowToast.getTextOfLatestToast()

/**
 * Opened on each access, not kept.
 */
internal val prefs get() = SharedPrefUtil.open("GRAVIDA")

/**
 * A new service on each access, made by the app's own NetManager.
 */
internal val api: ApiService get() = NetManager.getInstance().createService(ApiService::class.java)

internal fun RecyclerView.item(position: Int): View {
    // A fixed 1080 by 4000 pass lays out the rows without a window. A row below that height, or
    // not bound, has no holder, and the !! then throws.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/**
 * Reading nextStartedActivity also removes it, so a start already taken by startNext does not
 * count.
 */
internal fun nothingStarted() = assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

@RunWith(AppTestRunner::class)
class LoginTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = AppTestSupport.useStandIn()
    }

    /** Opens login as a screen does when the server asks for it: the login hint, then its confirm. */
    private fun open(): LoginActivity {
        // A hint left open by an earlier test would keep the helper from showing it here.
        AppTestSupport.resetLoginHint()
        val host = Robolectric.buildActivity(ChooseStatusActivity::class.java).setup()
        LoginHintHelper.getInstance().show(host.get().supportFragmentManager, LoginHintDialog::class.java.simpleName)
        idle()
        val hint = host.get().supportFragmentManager.findFragmentByTag(LoginHintDialog::class.java.simpleName) as LoginHintDialog
        // Confirming the hint must finish its host and start LoginActivity. The host is destroyed
        // before the next start is read.
        tap(hint.dialog!!.findViewById(R.id.tvSure))
        assertTrue(host.get().isFinishing)
        host.destroy()
        return AppTestSupport.startNext(LoginActivity::class.java)
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Types [phone], asks for a code (which also asks the mode) and types the code the phone got. */
    private fun LoginActivity.enterCode(phone: String, code: String? = null) {
        type(R.id.edtPhone, phone)
        // Asking for a code also asks the server for the phone's mode. The success toast marks the
        // code's answer, and the idle lets the other answer arrive.
        tap(findViewById(R.id.tvSendCode))
        AppTestSupport.idleUntil { toast() == "验证码获取成功" }
        idle()
        // With no code given, the test types the one the server issued for phone.
        type(R.id.edtSmsCode, code ?: AppTestSupport.server.codeFor(phone))
    }

    /** A user the stand-in knows, with the pre-conception details already given (status 0). */
    private fun registeredUser(phone: String) {
        AppTestSupport.login(phone)
        // Gives the server the pre-conception details, so this phone counts as registered with
        // status 0.
        api.submitReadyExtraInfo(RQExtraInfo(System.currentTimeMillis().toString(), 28, 5, listOf())).blockingFirst()
        // Clears the stored login so the screen starts signed out; the tests then wait for a new
        // token.
        SharedPreferencesHelper.removeAll()
    }

    @Test
    fun registeredPhoneLogsInWithSmsCodeAndOpensMain() {
        registeredUser("13811110001")
        val login = open()
        login.enterCode("13811110001")
        tap(login.findViewById(R.id.btLogin))
        // The token appears only after the login answer; account and status are checked alongside
        // it.
        AppTestSupport.idleUntil { prefs.getString("token").isNotEmpty() }
        assertEquals("13811110001", prefs.getString("account"))
        assertEquals(0, prefs.getInt("userStatus", -2))
        AppTestSupport.startNext(MainActivity::class.java)
    }

    @Test
    fun newPhoneRegistersAndGoesOnToPreConceptionDetails() {
        val login = open()
        login.enterCode("13811110002")
        tap(login.findViewById(R.id.btLogin))
        AppTestSupport.idleUntil { prefs.getString("token").isNotEmpty() }
        assertEquals("13811110002", prefs.getString("account"))
        assertEquals(0, prefs.getInt("userStatus", -2))
        AppTestSupport.startNext(LoginReadyPregnantActivity::class.java)
        // The server's record for the new account carries the phone, so the account was registered
        // there.
        assertEquals("13811110002", api.fetchBasicInfo().blockingFirst().result!!.telNo)
    }

    @Test
    fun wrongCodeBadPhoneAndNoConsentAreRefused() {
        registeredUser("13811110003")
        val login = open()
        // Seven digits are refused before any request, so the server never issued a code.
        login.type(R.id.edtPhone, "1381111")
        tap(login.findViewById(R.id.tvSendCode))
        assertEquals("请输入正确电话号码", toast())
        assertNull(AppTestSupport.server.codeFor("1381111"))

        // A wrong five-digit code goes to the server, which refuses it.
        login.enterCode("13811110003", "00000")
        tap(login.findViewById(R.id.btLogin))
        AppTestSupport.idleUntil { toast() == "验证码错误" }
        // A three-digit code is refused at once, with no request; the toast is read straight after
        // the tap.
        login.type(R.id.edtSmsCode, "123")
        tap(login.findViewById(R.id.btLogin))
        assertEquals("验证码错误", toast())

        // Tapping the hint turns consent off, so even with the right code, login is refused for
        // that reason alone.
        tap(login.findViewById(R.id.tvAgreementHint))
        login.type(R.id.edtSmsCode, AppTestSupport.server.codeFor("13811110003"))
        tap(login.findViewById(R.id.btLogin))
        assertEquals("未同意协议，不能进行下一步！", toast())
        idle()
        assertEquals("", prefs.getString("token"))
        nothingStarted()
    }

    @Test
    fun agreementLinksOpenTheirPages() {
        val hint = open().findViewById<TextView>(R.id.tvAgreementHint)
        val spans = (hint.text as Spanned).getSpans(0, hint.text.length, ClickableSpan::class.java)
        // Both links are expected to open WebActivity with the same title and page.
        assertEquals(2, spans.size)
        spans.forEach { span ->
            span.onClick(hint)
            // Each span's start is taken here, so the next loop run reads its own.
            val web = AppTestSupport.startNext(WebActivity::class.java)
            assertEquals("用户协议", web.findViewById<TextView>(R.id.tvTitle).text.toString())
            assertEquals("https://www.terms-host.example/gravid_protocal.html",
                shadowOf(web.findViewById<android.webkit.WebView>(R.id.mWebView)).lastLoadedUrl)
        }
    }

    @Test
    fun invitationCodeAndHospitalRegister() {
        val login = open()
        login.enterCode("13900000001")
        // The phone's mode comes back beside the code, in an answer of its own.
        AppTestSupport.idleUntil { login.findViewById<View>(R.id.groupInvitation).visibility == View.VISIBLE }
        // A valid code makes the server offer hospitals, which reveals the hospital row. Logging
        // in before a choice is made is refused.
        login.type(R.id.edtInvitationCode, "ab123")
        AppTestSupport.idleUntil { login.findViewById<View>(R.id.groupHospital).visibility == View.VISIBLE }
        tap(login.findViewById(R.id.btLogin))
        assertEquals("请选择您的医院！", toast())

        tap(login.findViewById(R.id.tvHospital))
        // The hospital picker is started for a result and gets the invitation code as activeCode.
        val request = shadowOf(login).nextStartedActivityForResult
        assertEquals("ab123", request.intent.getStringExtra("activeCode"))
        val picker = Robolectric.buildActivity(RegisterHospitalActivity::class.java, request.intent).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.mRecyclerView)
        AppTestSupport.idleUntil { list.adapter!!.itemCount == 2 }
        // Choosing the second hospital must return result code 9998. The test hands that result
        // back to the login screen as the system would.
        list.item(1).performClick()
        val answer = shadowOf(picker)
        assertEquals(9998, answer.resultCode)
        shadowOf(login).receiveResult(request.intent, answer.resultCode, answer.resultIntent)
        assertEquals("第一人民医院", login.findViewById<TextView>(R.id.tvHospital).text.toString())

        tap(login.findViewById(R.id.btLogin))
        AppTestSupport.idleUntil { prefs.getString("token").isNotEmpty() }
        AppTestSupport.startNext(LoginReadyPregnantActivity::class.java)
        // The chosen hospital is stored on the server's record for the new account.
        assertEquals("第一人民医院", api.fetchBasicInfo().blockingFirst().result!!.checkHospital)
    }

    @Test
    fun wrongInvitationCodeShowsNoHospitalAndIsRefused() {
        val login = open()
        login.enterCode("13900000002")
        AppTestSupport.idleUntil { login.findViewById<View>(R.id.groupInvitation).visibility == View.VISIBLE }
        login.type(R.id.edtInvitationCode, "ZZ999")
        // Two seconds give the code check time to answer; the hospital row must stay hidden.
        idle(2000)
        assertEquals(View.GONE, login.findViewById<View>(R.id.groupHospital).visibility)
        tap(login.findViewById(R.id.btLogin))
        AppTestSupport.idleUntil { toast() == "邀请码错误" }
        assertEquals("", prefs.getString("token"))
        nothingStarted()
    }

    @Test
    fun chooseStatusLeadsToPreConceptionOnly() {
        // One instance starts another, which startNext then picks up.
        ChooseStatusActivity.start(Robolectric.buildActivity(ChooseStatusActivity::class.java).setup().get())
        val choose = AppTestSupport.startNext(ChooseStatusActivity::class.java)
        tap(choose.findViewById(R.id.tvPregnantIng))
        assertEquals("暂未开放！", toast())
        nothingStarted()
        // Only the pre-conception choice goes on: it stores status 0 and opens the details screen.
        tap(choose.findViewById(R.id.tvReadyPregnant))
        assertEquals(0, prefs.getInt("userStatus", -2))
        AppTestSupport.startNext(LoginReadyPregnantActivity::class.java)
    }
}
