/*
 * Shows a centered dialog whose width ratio is 0.8. Its title and content come from an
 * ExplanationData handed to show(), and one button dismisses the dialog.
 */
package com.obrivex.gravida.ui.dialog

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import android.view.View
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basedialog.BaseCenterDialog
import kotlinx.android.synthetic.main.dialog_explanation.view.*

class ExplanationDialog : BaseCenterDialog() {

    private lateinit var data: ExplanationData

    override fun getWidthRatio() = 0.8f
    override fun getLayout(): Int {
        return R.layout.dialog_explanation
    }

    override fun initArguments(bundle: Bundle) {
    }

    override fun initView(view: View) {
        // data is lateinit and is set only in show(), so reading it here throws
        // UninitializedPropertyAccessException if the dialog was opened any other way.
        view.tvTitle.text = data.getTitle()
        view.tvContent.text = data.getContent()
        view.tvSure.setOnClickListener {
            dismissDialog(isResumed)
        }
    }

    fun show(manager: FragmentManager, tag: String, explanationData: ExplanationData) {
        super.showDialog(manager, tag)
        data = explanationData
    }

    // Callers implement this to supply the two strings the dialog displays.
    interface ExplanationData {
        fun getTitle(): String
        fun getContent(): String
    }

}
