/*
 * Shows a centered dialog holding one text message passed to show(); tapping anywhere on its root
 * view dismisses it.
 */
package com.obrivex.gravida.ui.dialog

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import android.view.View
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basedialog.BaseCenterDialog
import kotlinx.android.synthetic.main.dialog_hint.view.*

class HintDailog : BaseCenterDialog() {

    // Stays empty unless show() with a message was used to open the dialog.
    private var contentStr: String = ""

    override fun getLayout(): Int {
        return R.layout.dialog_hint
    }

    override fun initArguments(bundle: Bundle) {

    }

    override fun initView(view: View) {
        view.tvContent.text = contentStr
        //加了监听代表可点击
        view.setOnClickListener { _ -> dismissDialog(isResumed) }
    }

    fun show(manager: FragmentManager, tag: String, contentStr: String) {
        super.showDialog(manager, tag)
        this.contentStr = contentStr
    }


}
