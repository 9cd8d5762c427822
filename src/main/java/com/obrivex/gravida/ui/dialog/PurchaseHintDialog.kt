/*
 * Asks the user whether to go and subscribe to a topic. show() stores the topic id and the hint
 * and button text, initView puts that text on screen, and confirm passes the id to onSureClick and
 * closes the dialog.
 */
package com.obrivex.gravida.ui.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import android.view.View
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basedialog.BaseCenterDialog
import kotlinx.android.synthetic.main.dialog_purchase_hint.view.*

@SuppressLint("ValidFragment")
class PurchaseHintDialog(private val onSureClick: (specialId: String) -> Unit) : BaseCenterDialog() {

    // Because this is lateinit, show() must set it before confirm is tapped.
    private lateinit var specialId: String
    private var hintText = ""
    private var sureText = ""
    override fun initArguments(bundle: Bundle) {

    }

    override fun initView(view: View) {
        view.tvHint.text = hintText
        view.tvSure.text = sureText

        view.tvCancel.setOnClickListener {
            dismissDialog(isResumed)
        }

        view.tvSure.setOnClickListener {
            onSureClick.invoke(specialId)
            dismissDialog(isResumed)
        }
    }

    override fun getLayout(): Int {
        return R.layout.dialog_purchase_hint
    }

    // The defaults give the stock subscribe prompt; callers pass their own hint and button text to
    // reuse the dialog.
    fun show(manager: FragmentManager, tag: String, specialId: String, hintStr: String = "您还未订阅该专题，是否前往订阅？", sureContent: String = "去订阅") {
        showDialog(manager, tag)
        this@PurchaseHintDialog.specialId = specialId
        this.hintText = hintStr
        this.sureText = sureContent
    }
}
