/*
 * Fetches the update info on a background thread, parses it with JSONHandler and compares its
 * version with the installed versionCode on the main thread. The Builder collects the URL, one
 * optional request header and the toast flag before build(), and check() reads them when it runs.
 * A newer version opens a VersionDialog whose confirm action opens the download URL with an
 * ACTION_VIEW intent; otherwise a toast appears only when showToast is set.
 */
package com.dratetix.lib_version

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.dratetix.lib_version.dialog.VersionDialog
import com.dratetix.lib_version.utils.HttpRequest
import com.dratetix.lib_version.utils.JSONHandler

/**
 * Asks the server for the latest version and offers it in a VersionDialog when it is newer than
 * the installed versionCode.
 */
class UpdateHelper private constructor(private val builder: Builder) {

    fun check() {
        val context = builder.context
        // The request runs on a new thread, and the handler moves the result to the main looper,
        // where the dialog and toast are shown.
        val handler = Handler(Looper.getMainLooper())
        Thread {
            val info = try {
                JSONHandler.parseUpdateInfo(HttpRequest.openStream(builder.url, builder.headerName, builder.headerValue))
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure in the request or in parsing becomes null, which later selects the
                // failure toast.
                null
            }
            val versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
            handler.post {
                if (info != null && info.version > versionCode) {
                    // An asForce of 1 passes 1 and every other value passes 0.
                    VersionDialog(context, if (info.asForce == 1) 1 else 0, info.content) {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl)))
                    }.show()
                } else if (builder.showToast) {
                    Toast.makeText(context, if (info == null) "检查更新失败" else "已是最新版本", Toast.LENGTH_SHORT).show()
                }
            }
        }.start()
    }

    class Builder(val context: Context) {
        var headerName: String? = null
        var headerValue: String? = null
        var showToast = false
        var url = ""

        /**
         * Only one header is kept, so a second call replaces the first name and value.
         */
        fun addHeader(name: String, value: String?): Builder {
            headerName = name
            headerValue = value
            return this
        }

        fun showToast(show: Boolean): Builder {
            showToast = show
            return this
        }

        fun url(url: String): Builder {
            this.url = url
            return this
        }

        fun build() = UpdateHelper(this)
    }
}
