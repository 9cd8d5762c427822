/*
 * Link-aware movement method shared as a single lazily created instance. Touches on links behave
 * as in LinkMovementMethod. A finger lifted over text with no link is passed on as a click to the
 * TextView's parent. getInstance uses double-checked locking on a volatile cache, so every thread
 * gets the same object.
 */
package com.obrivex.gravida

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView

class MyLinkedMovementMethod private constructor() : LinkMovementMethod() {
    override fun onTouchEvent(widget: TextView?, buffer: Spannable?, event: MotionEvent?): Boolean {
        // The result of super tells whether a link used the event; when the parent click runs, its
        // result is returned instead.
        return super.onTouchEvent(widget, buffer, event).also {

            //  手动处理“没有链接的地方”的事件
            if (!it && event != null && widget != null && event.action == MotionEvent.ACTION_UP) {
                val parent = widget.parent
                if (parent is ViewGroup) {
                    // 不给外部OnClickListener的执行权限，执行父控件的OnClickListener
                    return parent.performClick()
                }
            }
        }
    }

    companion object {
        @Volatile
        private var cachedInstance: MyLinkedMovementMethod? = null

        fun getInstance(): MyLinkedMovementMethod {
                return cachedInstance ?: synchronized(this) {
                    //  双重检查一遍缓存，可能在前面等锁的时候被上一个线程更新缓存了
                    cachedInstance ?: MyLinkedMovementMethod().also { cachedInstance = it }
                }
            }
    }
}
