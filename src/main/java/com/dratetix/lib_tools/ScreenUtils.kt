/*
 * Reports the display height in pixels from the context's resource display metrics.
 */
package com.dratetix.lib_tools

import android.content.Context

object ScreenUtils {
    //获取屏幕实际高度（不包括虚拟按键）
    fun getScreenHeight(context: Context): Int {
        val dm = context.resources.displayMetrics
        return dm.heightPixels;
    }
}
