/*
 * Shows a centered dialog, 85% of the screen width, with a remote chart image. Tapping the image
 * opens CheckBigPictureDailog full screen on the same URL, and the confirm button closes the
 * dialog.
 */
package com.obrivex.gravida.ui.dialog

import android.os.Bundle
import com.obrivex.gravida.extends_.clickWithTrigger
import com.obrivex.gravida.extends_.loadGlide
import android.view.View
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basedialog.BaseCenterDialog
import kotlinx.android.synthetic.main.dialog_bmi_explain.view.*

class BMIExplainDialog : BaseCenterDialog() {

    override fun getWidthRatio(): Float {
        return 0.85f
    }

    override fun initView(view: View) {

        view.btSure.clickWithTrigger { dismissDialog(isResumed) }

        // load the chart image into the view
        view.mImageView.loadGlide("https://images.example/html/BMI.png")

        // The viewer is shown through childFragmentManager, so it sits under this dialog, and it
        // gets a one-element list, so it has a single page.
        view.mImageView.setOnClickListener {
            CheckBigPictureDailog().show(
                childFragmentManager,
                CheckBigPictureDailog::class.java.simpleName,
                mutableListOf("https://images.example/html/BMI.png")
            )
        }
    }

    override fun getLayout(): Int = R.layout.dialog_bmi_explain

    override fun initArguments(bundle: Bundle) {
    }
}
