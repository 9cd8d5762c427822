/*
 * Draws a fixed-size pill-shaped button with a plus sign on it: a rounded rectangle in a
 * translucent fill, with two crossing strokes in the solid colour. onMeasure sizes the view to 58
 * by 36 dp when the parent allows wrap-style sizing. It also stores those dimensions in bgRectF,
 * which onDraw uses for every shape, so measurement has to happen before drawing.
 */
package com.obrivex.gravida.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

class AddView(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    /**
     * Sizes are converted from dp using the system display metrics rather than the view's own
     * context; at density 2.0 this gives 116 by 72 px.
     */
    private val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58f, Resources.getSystem().displayMetrics).toInt()
    private val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36f, Resources.getSystem().displayMetrics).toInt()
    /**
     * Length of each arm of the plus sign in px; onDraw centres a segment of exactly this length
     * on each axis.
     */
    private var lineInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt()
    private val bgPaint by lazy {
        Paint().apply {
            // Same RGB as mPaint but with an alpha byte of 80 hex, so the background shows
            // half-transparent behind the strokes.
            color = Color.parseColor("#80f575aa")
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = true
        }
    }
    private val mPaint by lazy {
        Paint().apply {
            color = Color.parseColor("#F575AA")
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = true
            strokeWidth = 6f
        }
    }
    private val bgRectF by lazy {
        RectF()
    }

    constructor(context :Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            // The corner radius equals half the rect's height, so the short ends become full
            // semicircles.
            it.drawRoundRect(bgRectF, bgRectF.centerY(), bgRectF.centerY(), bgPaint)
            // Vertical arm: with bottom 72 and inset 32 it runs from y 20 to y 52, which is
            // lineInset long and centred; the formula relies on top and left being 0 as set in
            // onMeasure.
            it.drawLine(
                bgRectF.centerX(),
                bgRectF.top + (bgRectF.bottom - lineInset) / 2.0f,
                bgRectF.centerX(),
                bgRectF.bottom - (bgRectF.bottom - lineInset) / 2.0f,
                mPaint
            )
            it.drawLine(
                bgRectF.left + (bgRectF.right - lineInset) / 2.0f,
                bgRectF.centerY(),
                bgRectF.right - (bgRectF.right - lineInset) / 2.0f,
                bgRectF.centerY(),
                mPaint
            )
        }
    }

    /**
     * Wrap-content and unspecified specs are replaced by an EXACTLY spec of the default size;
     * exact specs from the parent pass through unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        //判断是否为AT_MOST或UNSPECIFIED模式，即wrap_content
        val widthMode =
            if (widthSpecMode == MeasureSpec.AT_MOST || widthSpecMode == MeasureSpec.UNSPECIFIED) {
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
            } else {
                widthMeasureSpec
            }
        val heightMode =
            if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            } else {
                heightMeasureSpec
            }
        // The drawing rect always uses the default size, whatever spec is handed to super.
        bgRectF.set(0.0f, 0.0f, width.toFloat(), height.toFloat())
        //调用super.onMeasure(int, int)完成测量
        super.onMeasure(widthMode, heightMode)
    }
}
