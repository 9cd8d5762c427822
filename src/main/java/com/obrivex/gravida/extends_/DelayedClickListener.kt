/*
 * Runs onClick only if more than delay ms have passed since the last accepted click on the same
 * view. That time is kept in the view's tag_double_click tag, and a view with no tag counts as 0,
 * so its first click always runs.
 */
package com.obrivex.gravida.extends_

import android.view.View
import com.obrivex.gravida.R

/**
 * 防止快速双击
 */

class DelayedClickListener(private val delay: Int, private val onClick: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        var lastPressTime: Long = 0
        v.getTag(R.id.tag_double_click)?.let {
            lastPressTime = it.toString().toLong()
        }
        val currentTimeMillis = System.currentTimeMillis()
        val tag = currentTimeMillis - lastPressTime > delay
        if (tag) {
            // Rejected clicks leave the tag unchanged. With delay 600 and a click accepted at
            // 1000, a click at 1500 is dropped and one at 1601 runs.
            v.setTag(R.id.tag_double_click, currentTimeMillis)
        }
        if (tag) {
            onClick.invoke(v)
        }
    }
}
