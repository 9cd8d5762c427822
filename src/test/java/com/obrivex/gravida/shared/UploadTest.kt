package com.obrivex.gravida.shared

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.ui.activity.FeedBackActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class UploadTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = AppTestSupport.useStandIn()
    }

    /** What the stand-in kept of the feedback the app sent (it has no read route for it). */
    @Suppress("UNCHECKED_CAST")
    private fun feedback() = AppTestSupport.server.javaClass.getDeclaredField("feedback")
        .apply { isAccessible = true }.get(AppTestSupport.server) as List<JsonObject>

    /** An activity to start screens from, as their callers do. */
    private fun host() = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()

    @Test
    fun pickedPicturesBecomeObjectNamesWhoseBytesArrived() {
        AppTestSupport.login()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        FeedBackActivity.start(host())
        val screen = AppTestSupport.startNext(FeedBackActivity::class.java)
        val pics = screen.findViewById<RecyclerView>(R.id.rcvPic)
        AppTestSupport.idleUntil { pics.childCount == 1 }
        pics.getChildAt(0).performClick()
        val picker = shadowOf(screen).nextStartedActivityForResult
        val bytes = listOf("first".toByteArray(), "second".toByteArray())
        val files = bytes.mapIndexed { i, b -> File(app.cacheDir, "pic$i.jpg").apply { writeBytes(b) } }
        val picked = Intent().apply {
            clipData = ClipData.newRawUri("", Uri.fromFile(files[0])).apply { addItem(ClipData.Item(Uri.fromFile(files[1]))) }
        }
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, picked)
        val sent = feedback().size
        screen.findViewById<EditText>(R.id.edtContent).setText("图片反馈")
        screen.findViewById<android.view.View>(R.id.tvRight).performClick()

        AppTestSupport.idleUntil(20) { feedback().size > sent }
        val names = feedback().last().get("attachment").asString.split(",")
        assertEquals(2, names.size)
        val store = AppTestSupport.server.baseUrl().removeSuffix("v1/") + "gravida/"
        names.forEachIndexed { i, name ->
            assertTrue(name, Regex("avatar/[0-9a-f-]{36}\\.jpg").matches(name))
            assertArrayEquals(bytes[i], URL(store + name).readBytes())
        }
    }
}
