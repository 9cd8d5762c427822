/*
 * Draws four translucent ellipses fanned around the view's centre, and startRotateAnimation sets
 * the whole view spinning.
 */
package com.obrivex.gravida.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

class ShockEllipseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int? = 0) : View(context, attrs) {
    companion object


    private val mPaint by lazy {
        Paint().apply {
            color = Color.parseColor("#1AFFFFFF")
            isAntiAlias = true
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = 3f
        }
    }
    /**
     * Built once, at first draw, from the size at that moment, so later size changes keep the old
     * bounds; a 200-wide view gives an oval from x 50 to 150 over the full height.
     */
    private val ovalF by lazy {
        RectF(
            (width / 2 - width / 4).toFloat(),
            (0).toFloat(),
            (width / 2 + width / 4).toFloat(),
            (height).toFloat()
        )
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawOval(ovalF, mPaint)
        // Rotations accumulate on the canvas, so the four ovals sit at 0, 45, 135 and 270 degrees
        // about the centre.
        canvas?.rotate(45f, (width / 2).toFloat(), (height / 2).toFloat())
        canvas?.drawOval(ovalF, mPaint)
        canvas?.rotate(90f, (width / 2).toFloat(), (height / 2).toFloat())
        canvas?.drawOval(ovalF, mPaint)
        canvas?.rotate(135f, (width / 2).toFloat(), (height / 2).toFloat())
        canvas?.drawOval(ovalF, mPaint)

    }

    fun startRotateAnimation() {
        // Posted so it runs after layout; the view turns about its centre once every 15 seconds at
        // constant speed, forever, and a new call replaces the running animation.
        post {
            val rotateAnim: RotateAnimation = RotateAnimation(
                0f, 360f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f
            )
            rotateAnim.fillAfter = true
            rotateAnim.duration = 15000
            rotateAnim.repeatCount = Animation.INFINITE
            rotateAnim.interpolator = LinearInterpolator()
            startAnimation(rotateAnim) }
    }

}
