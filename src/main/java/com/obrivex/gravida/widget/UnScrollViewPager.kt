/*
 * A ViewPager that never intercepts or consumes touch events, so swiping never changes the page;
 * children still receive touches and paging is left to code.
 */
package com.obrivex.gravida.widget

import android.content.Context
import androidx.viewpager.widget.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class UnScrollViewPager : ViewPager {
    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }
}
