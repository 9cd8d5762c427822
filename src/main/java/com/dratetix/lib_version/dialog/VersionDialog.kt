/*
 * Builds an update prompt that shows the change log and calls onDownload when the confirm button
 * is tapped. updateMode sets whether it can be cancelled and what the button does, and show() then
 * widens the window to three quarters of the screen.
 */
package com.dratetix.lib_version.dialog

import android.app.Dialog
import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.dratetix.lib_version.R

class VersionDialog(
    private val mContext: Context,
    private val updateMode: Int,
    private val changeLog: String,
    private val onDownload: () -> Unit
) : Dialog(mContext, R.style.VersionDialog) {
    init {
        val view: View = LayoutInflater.from(mContext)
            .inflate(R.layout.dialog_version_model, null)
        val messageTv = view.findViewById(R.id.messageTv) as TextView
        messageTv.text = changeLog
        // An updateMode other than 0, 1 or 2 matches no branch, so the Dialog's default cancel
        // settings and the layout's button label stay.
        when (updateMode) {
            0 -> {
                setCancelable(true)
                setCanceledOnTouchOutside(true)
            }
            1 -> {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
            // Mode 2 relabels the confirm button, and the user cannot close it by back press or by
            // touching outside.
            2 -> {
                val confirmTv = view.findViewById(R.id.confirmTv) as TextView
                confirmTv.text = "重新安装"
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
        }
        view.findViewById<TextView>(R.id.confirmTv).setOnClickListener {
            onDownload()
            // Mode 2 keeps the dialog open after the click
            if (updateMode != 2) {
                dismiss()
            }
        }
        setContentView(view)
    }

    override fun show() {
        super.show()
        val window = window ?: return

        val params = window.attributes
        val dm = DisplayMetrics()
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        // For example, a display 1080 pixels wide gives a window 810 pixels wide.
        params.width = (dm.widthPixels * 0.75).toInt()
        window.attributes = params
    }

    companion object
}
