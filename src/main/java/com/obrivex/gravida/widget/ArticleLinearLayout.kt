/*
 * Draws a filled rounded rectangle with a left-pointing triangular arrow behind a LinearLayout's
 * children, and changes the fill color when the view is selected. Two styled attributes supply the
 * colors in init. onSizeChanged sizes the rectangle and builds the arrow path. onDraw paints both
 * with one shared Paint before the children draw, and setSelected swaps that Paint's color.
 */
package com.obrivex.gravida.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout
import com.obrivex.gravida.R

class ArticleLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private var normalColor = Color.parseColor("#F7F7F7")
    private var selectedColor = Color.parseColor("#FDE3EE")

    /**
     * The paint is lazy, so it is first touched in onDraw or setSelected, after init has run, and
     * its starting color is the normalColor taken from the attributes.
     */
    private val mPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = normalColor
            style = Paint.Style.FILL
        }
    }

    private val rectF by lazy {
        RectF()
    }

    private val arrowWidth = 30f

    private val mPath by lazy {
        Path()
    }

    init {
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.ArticleLinearLayout)
            // The loop visits only attributes set in the XML, so an absent one keeps the field's
            // default.
            for (i in 0 until ta.indexCount) {
                val index = ta.getIndex(i)
                when (index) {
                    R.styleable.ArticleLinearLayout_cb_normalBgColor -> {
                        normalColor = ta.getColor(index, Color.parseColor("#F7F7F7"))
                    }
                    R.styleable.ArticleLinearLayout_cb_selectedBgColor -> {
                        selectedColor = ta.getColor(index, Color.parseColor("#FDE3EE"))
                    }
                }
            }
            ta.recycle()
        }
        // LinearLayout skips onDraw without a background; the shape and arrow are drawn there.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas?) {

        canvas?.drawRoundRect(rectF, 21f, 21f, mPaint)

        canvas?.drawPath(mPath, mPaint)

        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if(w==0||h==0) return
        // The rectangle starts arrowWidth in so the arrow fits to its left. For example, w=200 and
        // h=100 give a body from x=30 to 200, an arrow tip at (0,50) and an arrow base from
        // (30,65) to (30,35).
        rectF.set(arrowWidth, 0f, w.toFloat(), h.toFloat())
        // Triangle on the left edge pointing left, centered vertically
        val centerY = h / 2f
        mPath.moveTo(0f, centerY)
        mPath.lineTo(arrowWidth, centerY+arrowWidth/2)
        mPath.lineTo(arrowWidth, centerY-arrowWidth/2)
    }

    override fun setSelected(selected: Boolean) {
        mPaint.color = if (selected) selectedColor else normalColor
        super.setSelected(selected)
    }
}
