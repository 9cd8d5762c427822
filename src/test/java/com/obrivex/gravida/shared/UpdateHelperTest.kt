/*
 * Checks that the update row on the system-settings screen shows a version dialog only when the
 * installed versionCode is below the latest version reported, and shows a toast instead once the
 * two are equal. The test clears the saved token, grants both storage permissions, and opens the
 * screen from a plain host activity. It then clicks the row, reads and dismisses the dialog,
 * raises the installed versionCode, and clicks again. AppTestSupport.useStandIn runs once, before
 * any test in the class.
 */
package com.obrivex.gravida.shared

import android.Manifest
import android.view.View
import android.widget.TextView
import com.dratetix.lib_version.dialog.VersionDialog
import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.ui.activity.SystemSettingActivity
import com.obrivex.gravida.utils.SharedPrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class UpdateHelperTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = AppTestSupport.useStandIn()
    }

    /** An activity to start screens from, as their callers do. */
    private fun host() = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()

    @Test
    fun versionDialogOnlyForNewerVersion() {
        // A guest: the update check sends an empty uetk.
        SharedPrefUtil.open("GRAVIDA").putString("token", "")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        SystemSettingActivity.start(host())
        val update = AppTestSupport.startNext(SystemSettingActivity::class.java).findViewById<View>(R.id.llUpdate)
        // Installed versionCode 1, the stand-in's latest is 2.
        update.performClick()
        AppTestSupport.idleUntil { ShadowDialog.getLatestDialog() is VersionDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("修复已知问题", dialog.findViewById<TextView>(R.id.messageTv).text.toString())
        dialog.dismiss()

        // Sets the installed versionCode to 2, the same as the latest reported, so the second
        // check should find nothing newer.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 2
        // Real time has to pass, and 650 ms is longer than the 600 ms click throttle noted in
        // ToolsTabTest, so the second click is not dropped.
        Thread.sleep(650)
        update.performClick()
        AppTestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == "已是最新版本" }
        // Checks that no new dialog appeared: the latest dialog is still the one dismissed above.
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }
}
