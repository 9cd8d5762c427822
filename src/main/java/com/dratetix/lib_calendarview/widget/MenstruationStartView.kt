/*
 * Draws a dashed outline for one calendar cell in one of three shapes: a left cap, a right cap, or
 * two plain lines. The paint colour comes from the ms_color attribute at construction or from
 * setColor later. onMeasure copies the spec sizes into mRect, and onDraw builds every shape from
 * mRect. setColor and setType both invalidate, so a change shows on the next frame.
 */
package com.dratetix.lib_calendarview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import androidx.annotation.ColorInt
import android.util.AttributeSet
import android.view.View
import com.dratetix.lib_calendarview.R

class MenstruationStartView : View {
    /**
     * The stroke is 3 px, dashed 20 on and 10 off. The same strokeWidth is used as the inset for
     * every shape, so the lines stay inside the view's bounds.
     */
    private val mPaint by lazy {
        Paint().apply {
            color = Color.parseColor("#FE7E6D")
            strokeWidth = 3f
            isAntiAlias = true
            pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)
            style = Paint.Style.STROKE
        }
    }

    /**
     * Holds the drawing bounds copied from the last onMeasure.
     */
    private val mRect by lazy { Rect() }

    /**
     * Chooses the shape that onDraw draws; any value other than 1, 2 or 3 draws nothing.
     */
    private var type = 1

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    ) {
        // Only ms_color is read. Walking indexCount visits only the attributes actually set, so
        // when ms_color is absent the paint keeps its default colour. recycle must come after the
        // last read.
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.MenstruationStartView)
            val index = ta.indexCount

            for (i in 0 until index) {
                val attr = ta.getIndex(i)
                if (attr == R.styleable.MenstruationStartView_ms_color) {
                    mPaint.color = ta.getColor(attr, Color.parseColor("#FE7E6D"))
                }
            }
            ta.recycle()
        }
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null) return

        // Type 1 example, 100x40 bounds: left=3, top=3, right=3+40-3=40, bottom=37. The arc starts
        // at 90° and sweeps 180° through the left side. Both lines run from x=3+20-3=20 to x=97,
        // so they meet the arc's top and bottom.
        when (type) {
            1 -> {
                val left = mRect.left + mPaint.strokeWidth
                val top = mRect.top + mPaint.strokeWidth
                val right = left + mRect.height() - mPaint.strokeWidth
                val bottom = mRect.bottom - mPaint.strokeWidth

                canvas.drawArc(left, top, right, bottom, 90f, 180f, false, mPaint)
                canvas.drawLine(
                    left + mRect.height() / 2 - mPaint.strokeWidth,
                    top,
                    mRect.right - mPaint.strokeWidth,
                    top,
                    mPaint
                )
                canvas.drawLine(
                    left + mRect.height() / 2 - mPaint.strokeWidth,
                    bottom,
                    mRect.right - mPaint.strokeWidth,
                    bottom,
                    mPaint
                )
            }
            // Draws only the top and bottom lines across the full inset width, so neither end is
            // closed.
            2 -> {
                val left = mRect.left + mPaint.strokeWidth
                val top = mRect.top + mPaint.strokeWidth
                val right = mRect.right - mPaint.strokeWidth
                val bottom = mRect.bottom - mPaint.strokeWidth

                canvas.drawLine(left, top, right, top, mPaint)
                canvas.drawLine(left, bottom, right, bottom, mPaint)
            }
            // Mirror of type 1. For 100x40 bounds: right=97, left=97-40+3=60. The arc starts at
            // 270° and sweeps through the right side. The lines run from x=3 to x=60+20=80.
            3 -> {
                val right = mRect.right - mPaint.strokeWidth
                val left = right - mRect.height() + mPaint.strokeWidth
                val top = mRect.top + mPaint.strokeWidth
                val bottom = mRect.bottom - mPaint.strokeWidth

                canvas.drawArc(left, top, right, bottom, 270f, 180f, false, mPaint)
                canvas.drawLine(
                    mRect.left + mPaint.strokeWidth,
                    top,
                    left + mRect.height() / 2,
                    top,
                    mPaint
                )
                canvas.drawLine(
                    mRect.left + mPaint.strokeWidth,
                    bottom,
                    left + mRect.height() / 2,
                    bottom,
                    mPaint
                )
            }
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Takes the sizes straight from the specs instead of from the measured result, then lets
        // super record the measured dimensions.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)

        mRect.set(0, 0, width, height)

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }


    /**
     * 设置线的颜色
     */
    fun setColor(@ColorInt color: Int) {
        mPaint.color = color
        invalidate()
    }


    fun setType(type: Int) {
        this.type = type
        invalidate()
    }
}
