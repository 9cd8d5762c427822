package com.obrivex.gravida.base.baseui.basedialog

import android.view.Gravity

/**
 * A full-width dialog at the bottom of the screen.
 */
abstract class BaseBottomDialog : BaseCenterDialog() {

    override fun getWidthRatio(): Float = 1f

    override fun getGravity(): Int = Gravity.BOTTOM
}
