/*
 * Shows short toasts from the application context at a fixed gravity and x/y offset held by a
 * lazily created singleton.
 */
package com.obrivex.gravida.utils

import android.annotation.SuppressLint
import android.view.Gravity
import android.widget.Toast
import com.dratetix.lib_tools.ScreenUtils
import com.obrivex.gravida.app.GravidaApp

class ToastUtils private constructor(private val gravity: Int, private val x: Int, private val y: Int) {
    companion object {

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: ToastUtils? = null

        /**
         * Uses double-checked locking on the companion, so the arguments only take effect on the
         * first call and later calls get the existing instance whatever they pass. The default y
         * is half the screen height, measured up from the bottom edge under Gravity.BOTTOM.
         */
        fun getInstance(
            gravity: Int = Gravity.BOTTOM,
            x: Int = 0,
            y: Int = ScreenUtils.getScreenHeight(GravidaApp.getAppContext()) / 2
        ): ToastUtils {
            if (instance == null) {
                synchronized(this) {
                    // 双重检查加锁，保证只有一个线程创建实例
                    if (instance == null)
                        instance = createInstance(gravity, x, y)
                }
            }
            return instance!!
        }

        /**
         * Builds a new instance that is not stored, leaving the singleton unchanged.
         */
        fun createInstance(
            gravity: Int = Gravity.BOTTOM,
            x: Int = 0,
            y: Int = ScreenUtils.getScreenHeight(GravidaApp.getAppContext()) / 2
        ): ToastUtils {
            return ToastUtils(gravity, x, y)
        }


    }

    fun show(message: String?) {
        // A new Toast is made on each call, placed at the position fixed when the instance was
        // built.
        val toast = Toast.makeText(GravidaApp.getAppContext(), message, Toast.LENGTH_SHORT)
        toast.setGravity(gravity, x, y)
        toast.show()

    }
}
