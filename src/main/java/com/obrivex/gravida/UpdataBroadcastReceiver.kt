/*
 * Handles download-completion broadcasts. It acts only when the finished download's id matches the
 * one stored under "refernece" in the "GRAVIDA" preferences, then asks the package installer to
 * open the downloaded APK.
 */
package com.obrivex.gravida

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.obrivex.gravida.utils.LogUtils
import com.obrivex.gravida.utils.SharedPrefUtil

class UpdataBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        LogUtils.d("onReceive", "UpdataBroadcastReceiver")
        var id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
        var get = SharedPrefUtil.open("GRAVIDA").getLong("refernece")
        // Downloads with any other id are ignored here.
        if (get != id) {
            return
        }

        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // If the download failed, no URI comes back and nothing is installed.
        val apkUri = downloadManager.getUriForDownloadedFile(id) ?: return
        LogUtils.d("installAPK", "UpdataBroadcastReceiver")

        // Open the downloaded APK in the package installer
        val installIntent = Intent()
        // NEW_TASK is needed because a receiver's Context is not an Activity. The read grant lets
        // the installer open the content URI.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        installIntent.action = Intent.ACTION_VIEW
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        context.startActivity(installIntent)
    }
}
