/*
 * An abstract popup that inflates a subclass-supplied layout, sizes it and hands the inflated view
 * with the shared list to initBase, all while the object is being constructed. toggle shows the
 * popup below an anchor view or dismisses it. Showing dims the background and dismiss restores it,
 * both while backgroundDimEnabled is set. Dimming fades maskView's alpha when that view is set.
 * Otherwise it animates the host Activity window's alpha between 1 and 0.7 over 300 ms.
 */
package com.obrivex.gravida.base.baseui.basepopupwindow

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

abstract class BaseRecyclePopupWindow<T>(val mContext: Context, private val results: MutableList<T>) : PopupWindow() {

    private var backgroundDimEnabled: Boolean = true

    /**
     * The abstract getters and initBase run here, before any subclass property initializers have
     * run, so overrides must not depend on the subclass's own fields.
     */
    init {
        setContentView(LayoutInflater.from(mContext).inflate(getLayout(), null))
        contentView = contentView
        width = getPopupWidth()
        height = getPopupHeight()
        isFocusable = false
        isOutsideTouchable = canTouchOutside()
        update()
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        initBase(contentView, results)
    }

    abstract fun getLayout(): Int

    abstract fun getPopupWidth(): Int

    abstract fun getPopupHeight(): Int

    abstract fun canTouchOutside(): Boolean

    abstract fun initBase(view: View, results: MutableList<T>)

    open fun toggle(parent: View) {
        if (!isShowing) {
            // The x offset centres the popup under the anchor: a 400 px anchor and a 200 px popup
            // give (400 - 200) / 2 = 100.
            showAsDropDown(parent, (parent.width - width) / 2, 0)
            if (backgroundDimEnabled)
                turnDark()
        } else {
            dismiss()

        }


    }

    /**
     * When set, dimming animates this view's alpha and shows it, instead of changing the window's
     * alpha.
     */
    var maskView: View? = null

    /**
     * Every dismissal goes through here, including one caused by an outside touch, so the
     * background is restored however the popup closes.
     */
    override fun dismiss() {
        super.dismiss()

        if (backgroundDimEnabled)
            turnLight()
    }

    /**
     * 恢复背景亮度
     */
    fun turnLight() {
        if (maskView != null) {
            val valueAnimator = ValueAnimator.ofFloat(1f, 0f)
            valueAnimator.setDuration(300L).start()
            valueAnimator.addUpdateListener {
                val progress = it.animatedValue as Float
                maskView!!.alpha = progress
            }
        } else {
            // The cast throws ClassCastException unless mContext is an Activity, so without
            // maskView the popup must be built from an Activity.
            val activity: Activity = mContext as Activity
            val valueAnimator = ValueAnimator.ofFloat(0.7f, 1f)
            valueAnimator.setDuration(300L).start()
            valueAnimator.addUpdateListener {
                // The modified attributes are assigned back to the window so that each animation
                // frame's alpha takes effect.
                activity.window.attributes.apply {
                    alpha = it.animatedValue as Float
                }.run { activity.window.attributes = this }
            }
        }
    }

    /**
     * 变暗背景
     */
    fun turnDark() {
        if (maskView != null) {
            maskView?.visibility = View.VISIBLE
            val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
            valueAnimator.setDuration(300L).start()
            valueAnimator.addUpdateListener {
                val progress = it.animatedValue as Float
                maskView!!.alpha = progress
            }
        } else {
            val activity: Activity = mContext as Activity
            val valueAnimator = ValueAnimator.ofFloat(1f, 0.7f)
            valueAnimator.setDuration(300L).start()
            valueAnimator.addUpdateListener {
                activity.window.attributes.apply {
                    alpha = it.animatedValue as Float
                }.run { activity.window.attributes = this }
            }
        }
    }


}
