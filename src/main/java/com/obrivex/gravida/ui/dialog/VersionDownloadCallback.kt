/*
 * Implements DownloadHelper's callback by only logging completion and each progress value under
 * the VersionDialog tag, ignoring the uri and total.
 */
package com.obrivex.gravida.ui.dialog

import android.net.Uri
import com.obrivex.gravida.utils.DownloadHelper
import com.obrivex.gravida.utils.LogUtils

class VersionDownloadCallback : DownloadHelper.OnDownloadCallback {

    override fun onDownloadComplete(uri: Uri?) {
        LogUtils.logError("onDownloadFinish", "VersionDialog")
    }

    override fun onProgress(i: Int, total: Int) {
        LogUtils.logError("onDownloading->$i", "VersionDialog")
    }

}
