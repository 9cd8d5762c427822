/*
 * Draws a two-state pill switch with a round knob and a text label, chosen by type. Type 0 gives a
 * gray track, a pink knob on the left and text on the right. Type 1 gives a pink track, a white
 * knob on the right and text on the left. onMeasure falls back to 88x34 dp defaults, onSizeChanged
 * sets the track bounds, and onDraw paints track, knob and text in that order. Changing type or
 * text does not redraw the view, so callers follow with invalidateView.
 */
package com.obrivex.gravida.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import androidx.annotation.Px
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import kotlin.math.min

class SwitchButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Converted once with the system display metrics, not this view's context.
         */
        @get:Px
        val defaultWidth: Int = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 88f, Resources.getSystem().displayMetrics
        ).toInt()

        @get:Px
        val defaultHeight: Int = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 34f, Resources.getSystem().displayMetrics
        ).toInt()

    }

    private val mRectF: RectF by lazy { RectF() }
    /**
     * Any value other than 0 or 1 makes onDraw throw.
     */
    var type = 1
    private val textRect by lazy { Rect() }
    private val textPaint = TextPaint().apply {
        isAntiAlias = true
        textSize = 42f

    }.also {
        // The bounds of the sample "00:00" at size 42 are measured once and used to place any
        // text, so the width of the actual text is never measured.
        it.getTextBounds("00:00", 0, 5, textRect)
    }
    var text: String = "18:00"
    private var textPadding: Int = 10
    private val markPaint by lazy {
        Paint().apply {
            isAntiAlias = true
        }
    }
    private var markInset: Int = 5

    private val bgPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#F575AA")
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas != null) {
            // 1 绘制背景
            if (type == 0) {
                // bgPaint is shared, so its color is reset on every draw to match type.
                bgPaint.color = Color.GRAY
            } else {
                bgPaint.color = Color.parseColor("#F575AA")
            }
            canvas.drawRoundRect(
                mRectF,
                mRectF.height() / 2,
                mRectF.height() / 2,
                bgPaint
            )
            // 2 绘制圆形
            val radius = mRectF.height() / 2 - markInset
            val cx: Float = when (type) {
                0 -> {  //left
                    markPaint.color = Color.parseColor("#F575AA")
                    mRectF.left + mRectF.height() / 2 + markInset
                }
                1 -> {  //right
                    markPaint.color = Color.WHITE
                    mRectF.right - mRectF.height() / 2 - markInset
                }
                else -> throw Exception("非法参数")
            }
            canvas.drawCircle(cx, mRectF.centerY(), radius, markPaint)
            //3 绘制文字
            val y = mRectF.centerY() + textRect.height() / 2
            val x = when (type) {
                0 -> {//right
                    textPaint.color = Color.WHITE
                    mRectF.right - textPadding * 2 - textRect.width()
                }
                1 -> {//left
                    textPaint.color = Color.WHITE
                    mRectF.left + textPadding * 2
                }
                else -> throw Exception("非法参数")
            }
            canvas.drawText(text, x, y, textPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mode = MeasureSpec.getMode(widthMeasureSpec)
        val size = MeasureSpec.getSize(widthMeasureSpec)
//        MeasureSpec.UNSPECIFIED 未指定
//        MeasureSpec.EXACTLY //精确值模式match_parents 或者精确值 dp
//        MeasureSpec.AT_MOST  //至多模式 wrap_content

        val width = when (mode) {
            MeasureSpec.EXACTLY -> size
            // wrap_content is capped by the parent's limit, e.g. a 264 px default inside 200 px
            // gives 200.
            MeasureSpec.AT_MOST -> min(defaultWidth, size)
            else -> defaultWidth
        }

        val modeH = MeasureSpec.getMode(heightMeasureSpec)
        val sizeH = MeasureSpec.getSize(heightMeasureSpec)
        val height = when (modeH) {
            MeasureSpec.EXACTLY -> sizeH
            MeasureSpec.AT_MOST -> min(defaultHeight, sizeH)
            else -> defaultHeight
        }

        setMeasuredDimension(width, height)

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Zero sizes are ignored, so mRectF keeps its last bounds.
        if (w == 0 || h == 0) return

        mRectF.set(0F, 0F, w.toFloat(), h.toFloat())
    }

    fun invalidateView() {
        invalidate()
    }
}
