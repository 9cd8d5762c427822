/*
 * Draws two mirrored filled wave bands and scrolls them sideways. startAnimation drives waveOffset
 * from 0 to the width in a loop and invalidates on each step, and onDraw rebuilds both paths from
 * that offset. The attach and detach callbacks only restart or cancel an animator that
 * startAnimation has already created.
 */
package com.obrivex.gravida.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

class DoubleWaveView : View {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, def: Int?) : super(context, attrs)

    private val mPaint: Paint by lazy { Paint().apply { style = Paint.Style.FILL_AND_STROKE } }
    private val mPath: Path by lazy { Path() }
    /**
     * Fixed at first read, so later size changes are not seen.
     */
    private val widths: Int by lazy { getWidth() }
    private val heights: Int by lazy { getHeight() }

    private var waveOffset = 0
    private var mAnimator: ValueAnimator? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mPath.reset()
        mPaint.setColor(Color.parseColor("#1affffff"))

        // Starts one width left of the view. The baseline is (heights / 5) * 3 with integer
        // division, e.g. 503 px gives 100 * 3 = 300.
        mPath.moveTo((-widths + waveOffset).toFloat(), heights / 5 * 3f)
        //基准线距离顶部高度是heights / 5 * 3
        for (i in 0..2) {
            //以下为手动控制控制点
            mPath.rQuadTo((widths / 4).toFloat(), -40f, (widths / 2).toFloat(), 0f)//除以2表示只要半个波浪，所有乘以3x宽度
            mPath.rQuadTo((widths / 4).toFloat(), 40f, (widths / 2).toFloat(), 0f)
        }
        // Three pairs of half waves advance about 3 * widths. These two corners let close() fill
        // everything below the wave.
        mPath.lineTo(widths.toFloat(), heights.toFloat())//填充
        mPath.lineTo(0f, heights.toFloat())//填充
        mPath.close()
        canvas.drawPath(mPath, mPaint)

        // reset() restores the default paint settings, so this band keeps only the color set next.
        mPaint.reset()
        mPath.reset()
        mPaint.color = Color.parseColor("#1affffff")
        mPath.moveTo((-widths + waveOffset).toFloat(), heights / 5 * 3f)
        //基准线距离顶部高度是heights / 5 * 3
        for (i in 0..2) {
            //以下为手动控制控制点
            mPath.rQuadTo((widths / 4).toFloat(), 40f, (widths / 2).toFloat(), 0f)//除以2表示只要半个波浪，所有乘以3x宽度
            // Inverted control points put this band's crests over the other band's troughs.
            mPath.rQuadTo((widths / 4).toFloat(), -40f, (widths / 2).toFloat(), 0f)
        }
        mPath.lineTo(widths.toFloat(), heights.toFloat())//填充
        mPath.lineTo(0f, heights.toFloat())//填充
        mPath.close()
        canvas.drawPath(mPath, mPaint)
    }

    fun startAnimation() {
        post {
            // The range is one wave period, so jumping from widths back to 0 redraws the same
            // shape.
            val animator = ValueAnimator.ofInt(0, widths)
            animator.duration = 5000L//时间越短速度越快
            animator.repeatCount = ValueAnimator.INFINITE
            animator.interpolator = LinearInterpolator()
            animator.addUpdateListener {
                waveOffset = it.animatedValue as Int
                invalidate()
            }
            animator.start()
            mAnimator = animator
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mAnimator?.let { if (!it.isStarted) it.start() }
    }

    override fun onDetachedFromWindow() {
        mAnimator?.cancel()
        super.onDetachedFromWindow()
    }

}
