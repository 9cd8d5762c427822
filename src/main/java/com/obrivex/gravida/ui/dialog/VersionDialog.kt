/*
 * Shows an app-update prompt built from a VersionBeen and, on confirm, downloads the update
 * package through the system DownloadManager. show3 stores the version data, initView fills in the
 * message and sets whether the dialog can be dismissed, and the confirm button requests storage
 * permissions before downloadFile runs. downloadFile enqueues the request and saves the returned
 * download id under "refernece" in the "GRAVIDA" preferences. One second later,
 * queryDownloadStatus reads that id back so the download's status can be logged.
 */
package com.obrivex.gravida.ui.dialog

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import androidx.fragment.app.FragmentManager
import android.view.View
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basedialog.BaseCenterDialog
import com.obrivex.gravida.entity.request.VersionBeen
import com.obrivex.gravida.utils.LogUtils
import com.obrivex.gravida.utils.SharedPrefUtil
import com.obrivex.gravida.utils.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File
import java.util.HashMap

class VersionDialog : BaseCenterDialog() {


    /**
     * Version info passed in through show3; while it is null, initView leaves the view unbound.
     */
    private var data: VersionBeen? = null

    private var rxPermissions: RxPermissions? = null

    @SuppressLint("SetTextI18n")
    override fun initView(view: View) {
        data ?: return
        rxPermissions = RxPermissions(this)

        val content = data!!.content

        view.findViewById<TextView>(R.id.messageTv).apply {
            text = content
        }

        // An asForce of 1 blocks both the back press and outside taps, so the user cannot skip the
        // update; any other value lets them dismiss it.
        if (data!!.asForce == 1) {
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
        } else {
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
        }

        view.findViewById<TextView>(R.id.confirmTv).setOnClickListener {
            // The subscriber gets one combined Boolean, so denying either storage permission shows
            // a toast and skips the download.
            rxPermissions!!.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe {
                        if (it) {
                            downloadFile(data!!.downloadUrl)
                        } else {
                            ToastUtils.createInstance().show("获取权限失败")
                        }
                    }
        }
    }

    override fun getLayout() = R.layout.dialog_version_x

    override fun initArguments(bundle: Bundle) {

    }

    private fun downloadFile(url: String) {
        try {
            LogUtils.logError("url->$url", "VersionDialog")
            val packageManager = mContext.packageManager
            // Looks up the enabled state of mContext's own package; any of the three disabled
            // states only shows an alert, and nothing is enqueued.
            val applicationEnabledSetting = packageManager.getApplicationEnabledSetting(mContext.packageName)
            if (applicationEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || applicationEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED || applicationEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                AlertDialog.Builder(mContext)
                        .setTitle("温馨提示")
                        .setMessage("系统下载管理器被禁止，需手动打开")
                        .setPositiveButton("确定") { _, _ -> }
                        .setNegativeButton("取消") { _, _ -> }
                        .create()
                        .show()
            } else {
                val downloadManager: DownloadManager = mContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

                val downloadUri = Uri.parse(url)
                val request = DownloadManager.Request(downloadUri)
                request.apply {
                    allowScanningByMediaScanner()
                    setVisibleInDownloadsUi(true)

                    // Keeps the system notification visible while the download runs and after it
                    // completes.
                    setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    setMimeType("application/vnd.android.package-archive")
                }

                //判断是否存在
                val file = File("${Environment.getExternalStorageDirectory().absolutePath}/YSZK/",
                        "优宝孕育通${data?.versionName}.apk")
                // Removes a leftover file with the same name from an earlier attempt before the
                // new download is pointed at that path.
                if (file.exists()) {
                    file.delete()
                }

                // Saves into the public YSZK directory under a name that includes versionName; a
                // null data gives the text "null" in the name through string templating.
                request.setDestinationInExternalPublicDir("YSZK",
                        "优宝孕育通${data?.versionName}.apk")

                val reference = downloadManager.enqueue(request)
                val edit = SharedPrefUtil.open("GRAVIDA")
                // Stores the id so queryDownloadStatus can find this download later; each new
                // enqueue overwrites the previous id.
                edit.putLong("refernece", reference)
                ToastUtils.createInstance().show("正在更新")
                // Runs one status check after 1000 ms, and its result is only logged; a -1 from
                // queryDownloadStatus falls to the else label.
                Handler().postDelayed({
                    val queryDownloadStatus = queryDownloadStatus()
                    val result = when (queryDownloadStatus) {
                        //2
                        DownloadManager.STATUS_RUNNING -> "下载中"
                        //8
                        DownloadManager.STATUS_SUCCESSFUL -> "下载成功"
                        //1
                        DownloadManager.STATUS_PENDING -> "延迟"
                        //4
                        DownloadManager.STATUS_PAUSED -> "暂停"
                        //16
                        DownloadManager.STATUS_FAILED -> "下载失败"
                        else -> {
                            "未知"
                        }
                    }
                    LogUtils.logError("result->$result", "VersionDialog")
                }, 1000)
                // Closes the dialog right after enqueuing, while the download keeps running in the
                // system service.
                dismiss()
            }
        } catch (e: Exception) {
            // Any failure while setting up the download, such as a bad URL or a service error,
            // ends here with a log entry and a failure toast.
            e.printStackTrace()
            LogUtils.logError("异常->${e.message}", "VersionDialog")
            ToastUtils.createInstance().show("更新失败")
        }
    }
    /**
     * Returns COLUMN_STATUS of the first row matching the stored id, or -1 when the query gives no
     * cursor or an empty one; use closes the cursor in both cases.
     */
    private fun queryDownloadStatus(): Int {
        val query = DownloadManager.Query()
        val reference = SharedPrefUtil.open("GRAVIDA").getLong("refernece")
        query.setFilterById(reference)
        val manager: DownloadManager = mContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val cursor: Cursor? = manager.query(query)
        if (cursor != null) {
            return cursor.use {
                if (!it.moveToFirst()) {
                    -1
                } else
                    it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
            }
        }
        return -1
    }


    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Asks the base dialog to show and then stores the version data that initView reads.
     */
    fun show3(manager: FragmentManager, tag: String, data: VersionBeen) {
        super.showDialog(manager, tag)
        this.data = data
    }

    /**
     * Called from onDestroyView; the safe call makes it do nothing while viewCache is null.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }

    private var viewCache: HashMap<*, *>? = null

}
