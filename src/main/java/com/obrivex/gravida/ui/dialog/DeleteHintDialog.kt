/*
 * Asks the user to confirm a deletion; on confirm, the onDeleteSure callback given at construction
 * receives the stored id, position and checked flag, while cancel only dismisses. The dialog must
 * be opened through show() so that those values are set.
 */
package com.obrivex.gravida.ui.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import android.view.View
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basedialog.BaseCenterDialog

@SuppressLint("ValidFragment")
class DeleteHintDialog(private val onDeleteSure: (id: String, position: Int, isCompany: Boolean) -> Unit) :
        BaseCenterDialog() {
    private var position = 0
    private var itemId:String? =null
    private var checked = false

    override fun getLayout(): Int {
        return R.layout.dialog_delete_hint    }

    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismissDialog(isResumed)
        }

        view.findViewById<TextView>(R.id.tvSure).setOnClickListener { v ->
            itemId?.let {
                onDeleteSure.invoke(it, position, checked)
                dismissDialog(isResumed)
            }
        }

    }

    override fun initArguments(bundle: Bundle) {

    }

    fun show(manager: FragmentManager, tag: String, id: String, position: Int = 0, checked: Boolean = false) {
        super.showDialog(manager, tag)
        // The fields are only read when the sure button is tapped.
        this.checked = checked
        this.itemId = id
        this.position = position
    }

}
