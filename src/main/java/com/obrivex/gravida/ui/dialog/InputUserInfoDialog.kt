/*
 * Collects one numeric value, weight or temperature, in a centered dialog. show() sets the title
 * and type, initView uses the type to pick the unit and hint, and confirm passes the typed text
 * and type to onSure before dismissing.
 */
package com.obrivex.gravida.ui.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import android.text.TextUtils
import android.view.View
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basedialog.BaseCenterDialog
import com.obrivex.gravida.utils.ToastUtils
import kotlinx.android.synthetic.main.dialog_input_user_info.view.*

@SuppressLint("ValidFragment")
class InputUserInfoDialog(private val onSure: (text: String, type: Int) -> Unit) : BaseCenterDialog() {

    companion object {
        const val TY_WEIGHT = 1
        const val TY_TEMPERATE = 2
    }

    private var title: String = ""
    // Expected to be TY_WEIGHT or TY_TEMPERATE; any other value leaves both the unit and the hint
    // blank.
    private var type: Int = TY_WEIGHT
    override fun initArguments(bundle: Bundle) {

    }

    override fun initView(view: View) {
        // Cleared each time the view is built, so no earlier entry carries over.
        view.edtInput.setText("")
        view.tvTitle.text = title
        view.tvUnit.text = when (type) {
            TY_WEIGHT -> "kg"
            TY_TEMPERATE -> "℃"
            else -> ""
        }

        view.edtInput.hint = when (type) {
            TY_WEIGHT -> "请输入体重"
            TY_TEMPERATE -> "请输入体温"
            else -> ""
        }

        view.tvCancel.setOnClickListener {
            dismissDialog(isResumed)
        }

        view.tvSure.setOnClickListener {
            val textData = view.edtInput.text.toString()
            // toFloatOrNull rejects non-numbers but applies no range, so "500" or "-1" both pass.
            if (TextUtils.isEmpty(textData) || textData.toFloatOrNull() == null) {
                ToastUtils.getInstance().show(message = "请输入内容")
                return@setOnClickListener
            }
            // The text goes back exactly as typed; only empty input, or input that is no number
            // (a lone "."), is refused here.
            onSure.invoke(textData, type)
            dismissDialog(isResumed)
        }
    }

    override fun getLayout(): Int {
        return R.layout.dialog_input_user_info
    }

    fun show(manager: FragmentManager, tag: String, title: String, type: Int) {
        // Set before showDialog so that initView reads the new title and type.
        this@InputUserInfoDialog.title = title
        this@InputUserInfoDialog.type = type
        showDialog(manager, tag)
    }
}
