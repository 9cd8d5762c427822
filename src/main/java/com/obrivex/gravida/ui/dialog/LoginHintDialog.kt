package com.obrivex.gravida.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import com.obrivex.gravida.extends_.clickWithTrigger
import android.view.View
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basedialog.BaseCenterDialog
import kotlinx.android.synthetic.main.dialog_login_hint.view.*

@SuppressLint("ValidFragment")
class LoginHintDialog(private val onDismiss: () -> Unit, private val onSure: (context: Context) -> Unit) : BaseCenterDialog() {

    override fun initArguments(bundle: Bundle) {

    }

    override fun initView(view: View) {

        // Bind the click callback of the cancel button
        view.tvCancel.clickWithTrigger {
            dismissDialog(isResumed)
        }


        // Bind the click callback of the confirm button
        view.tvSure.clickWithTrigger {
            // Confirm does not dismiss; onSure gets the dialog's context and decides what follows.
            onSure.invoke(mContext)
        }
    }

    override fun getLayout(): Int {
        return R.layout.dialog_login_hint
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Runs on every dismissal, so the caller hears of every close.
        onDismiss.invoke()
    }
}
