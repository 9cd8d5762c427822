/*
 * Shows a numeric score together with a severity label derived from it in a centered dialog. show
 * asks the base dialog to display and then stores the score, and initView writes both texts.
 */
package com.obrivex.gravida.ui.dialog

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import android.view.View
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basedialog.BaseCenterDialog
import java.util.HashMap

class VomitResultDialog : BaseCenterDialog() {


    override fun initView(view: View) {
        val resultTv = view.findViewById<TextView>(R.id.tvResult)
        resultTv.text = "$result"
        val levelTv = view.findViewById<TextView>(R.id.tvResult2)
        // Scores up to 6 get the first label, 7 to 12 the second and 13 or more the third; for
        // example, 9 falls in 7..12. The three ranges cover every Int, so the empty else branch is
        // never reached.
        levelTv.text = when (result) {
            in Int.MIN_VALUE..6 -> {
                "轻度NVP"
            }
            in 7..12 -> {
                "中度NVP"
            }
            in 13..Int.MAX_VALUE -> {
                "严重NVP"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Defaults to 0 when show is not used, which falls in the lowest range.
     */
    private var result = 0

    override fun initArguments(bundle: Bundle) {

    }

    override fun getLayout() = R.layout.dialog_vomit_result

    fun show(
            manager: FragmentManager,
            tag: String,
            result: Int
    ) {
        super.showDialog(manager, tag)
        this.result = result
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    private var viewCache: HashMap<*, *>? = null

}
