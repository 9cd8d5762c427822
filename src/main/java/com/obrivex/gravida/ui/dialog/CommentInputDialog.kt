/*
 * Bottom input dialog for writing a comment. On open it focuses the field and asks for the
 * keyboard, and the send button is enabled only while the trimmed text is non-empty. The raw text
 * goes to the onSend or onChoosePic callback. The hint enters through show and is applied in
 * initView, and clearInput lets the caller empty the field.
 */
package com.obrivex.gravida.ui.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.obrivex.gravida.extends_.clickWithTrigger
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basedialog.BaseBottomDialog
import kotlinx.android.synthetic.main.dialog_comment_input.view.*

@SuppressLint("ValidFragment")
class CommentInputDialog(private val onSend: (input: String) -> Unit,
                         private val onChoosePic: (input: String) -> Unit) : BaseBottomDialog() {

    // Kept so that clearInput can reach the field outside initView. It stays null until initView
    // runs, and until then clearInput does nothing.
    private var edtInput: EditText? = null

    private var hint: String? = null

    override fun initView(view: View) {
        view.edtInput.isFocusable = true
        view.edtInput.isFocusableInTouchMode = true
        view.edtInput.requestFocus()
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        edtInput = view.edtInput
        view.edtInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only input leaves the send button disabled, although onSend still
                // receives the untrimmed text.
                view.tvRelease.isEnabled = !TextUtils.isEmpty(s.toString().trim())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        view.edtInput.setHint(hint)
        view.ivChoosePic.clickWithTrigger {
            onChoosePic(view.edtInput.text.toString())
        }

        view.tvRelease.setOnClickListener {
            onSend(view.edtInput.text.toString())
        }
    }

    override fun getLayout(): Int = R.layout.dialog_comment_input

    override fun getDimAmount(): Float = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the InputDialog style is in place before the dialog window is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.InputDialog)
    }

    override fun initArguments(bundle: Bundle) {
    }

    fun show(
        manager: FragmentManager,
        tag: String,
        hint: String?
    ) {
        super.show(manager, tag)
        // The hint is stored after show and reaches the field only when initView calls setHint, so
        // it must be assigned before the view is created.
        this.hint = hint
    }

    fun clearInput() {
        edtInput?.text = null
    }
}
