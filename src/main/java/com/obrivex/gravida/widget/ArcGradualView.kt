/*
 * Paints a full-size background rectangle and, over it, a gradient-filled shape whose bottom edge
 * bows downward in a quadratic curve. Styled attributes read at construction set the colours, the
 * curve depth and the gradient direction. onSizeChanged rebuilds the rectangle part of the path,
 * the curve's three points and the gradient for the new size. onDraw then applies the gradient,
 * appends the curve to the path and draws the background before the shape.
 */
package com.obrivex.gravida.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import com.obrivex.gravida.R

class ArcGradualView : View {
    /**
     * Fill paint for the curved shape; onSizeChanged resets and reconfigures it, and onDraw
     * replaces its shader.
     */
    private val mPaint by lazy { Paint().apply {
        isAntiAlias = true
        strokeWidth = 10f
        style = Paint.Style.FILL
    }}
    private val mBgPaint: Paint by lazy { Paint().apply {
        isAntiAlias = true
        strokeWidth = 10f
        style = Paint.Style.FILL
    }}
    // 绘制路径
    private val mPath by lazy { Path() }

    private val mStartPoint by lazy { PointF(0F, 0F) }
    private val mEndPoint by lazy { PointF(0F, 0F) }
    // 控制点
    private val mControlPoint by lazy { PointF(0F, 0F) }

    /** 底部弧形高度 */
    private var curveOffset = 0F
    /**
     * Size cached by onSizeChanged; setGradient and onDraw read these values.
     */
    var mWidth = 0
    var mHeight = 0

    /** 渐变方向类型 0：竖直 1：水平 2：倾斜 */
    var gradientType: Int = 0
    /**
     * Built by setGradient; it stays null until the first size change, and until then mPaint has
     * no shader.
     */
    var mLinearGradient : LinearGradient? = null
    /** 渐变开始颜色 */
    var startColor : Int = 0
    /** 渐变结束颜色 */
    var endColor : Int = 0
    /** 控件背景颜色 */
    var bgColor: Int = 0

    constructor(context: Context) : super(context) {
        loadAttributes(context,null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        loadAttributes(context,attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int?) : super(
        context,
        attrs
    ) {
        loadAttributes(context, attrs)
    }

    /**
     * With null attrs nothing is read, so the colours and the offset keep their initial 0, giving
     * a flat bottom edge and colour ints of 0, which are fully transparent. The numeric indices
     * address entries of R.styleable.ArcGradualView by position, so they must match that array's
     * order.
     */
    fun loadAttributes(context: Context?,attrs: AttributeSet?) {
        attrs?.let {
            val ta = context!!.obtainStyledAttributes(attrs, R.styleable.ArcGradualView)
            // getDimension returns pixels; the default depth is 30 px when the attribute is
            // missing.
            this.curveOffset = ta.getDimension(4,30f)
            this.gradientType = ta.getInt(3,0)
            this.startColor = ta.getColor(1,Color.parseColor("#000000"))
            this.endColor = ta.getColor(0,Color.parseColor("#FFFFFF"))
            this.bgColor = ta.getColor(2,Color.parseColor("#CCCCCC"))
            ta.recycle()
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mBgPaint.color = bgColor
        // The shader is applied here, after the reset in onSizeChanged, so each draw uses the
        // current gradient.
        mPaint.setShader(mLinearGradient)
        // The curve is appended on every draw. As an open subpath under FILL it is closed back to
        // its start, which fills the bowl between the rectangle's bottom edge and the curve.
        mPath.moveTo(mStartPoint.x, mStartPoint.y)
        mPath.quadTo(mControlPoint.x, mControlPoint.y,mEndPoint.x,mEndPoint.y)
        val rect = Rect(0,0,mWidth,mHeight)
        canvas.drawRect(rect,mBgPaint)
        canvas.drawPath(mPath, mPaint)
    }

    /**
     * 在尺寸更改为值w，h时调用。
     *
     * @param w 当前宽度
     * @param h 当前高度
     * @param oldw 旧宽度
     * @param oldh 老高度
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w
        mHeight = h
        // reset clears the shader, stroke width and style, so the fill settings must be set again.
        mPaint.reset()
        mPaint.isAntiAlias = true
        mPaint.strokeWidth = 10f
        mPaint.style = Paint.Style.FILL
        mPath.reset()
        mPath.moveTo(0F, 0F)
        // The rectangle part of the shape stops curveOffset above the bottom, leaving room for the
        // curve below it.
        mPath.addRect(0F,0F,mWidth.toFloat(),mHeight - curveOffset, Path.Direction.CCW)
        mStartPoint.x = 0F
        mStartPoint.y = mHeight - curveOffset
        mEndPoint.x = mWidth.toFloat()
        mEndPoint.y = mHeight - curveOffset
        mControlPoint.x = (mWidth  / 2).toFloat()
        // The control point sits curveOffset below the view, so the curve's midpoint lands exactly
        // on the bottom: with h 200 and offset 30, end points at y 170 and control at 230 give
        // 0.25*170 + 0.5*230 + 0.25*170 = 200 at t 0.5.
        mControlPoint.y = mHeight + curveOffset

        // The gradient is rebuilt for the new size; later changes to gradientType or the colours
        // take effect only when setGradient runs again.
        setGradient(gradientType)
        invalidate()
    }

    /**
     * Types 0 to 3 run top to bottom, left to right, bottom-left to top-right and top-left to
     * bottom-right, each spanning the cached size. Any other value leaves mLinearGradient as it
     * was.
     */
    fun setGradient(type : Int) {
        when(type) {
            // 竖直
            0 -> {
                mLinearGradient = LinearGradient(
                    (mWidth / 2).toFloat(),
                    0F,
                    (mWidth / 2).toFloat(),
                    mHeight.toFloat(),
                    startColor,
                    endColor,
                    Shader.TileMode.MIRROR
                )
            }
            // 水平
            1 -> {
                mLinearGradient = LinearGradient(
                    0F,
                    (mHeight / 2).toFloat(),
                    mWidth.toFloat(),
                    (mHeight / 2).toFloat(),
                    startColor,
                    endColor,
                    Shader.TileMode.MIRROR
                )
            }
            // 倾斜
            2 -> {
                mLinearGradient = LinearGradient(
                    0F,
                    mHeight.toFloat(),
                    mWidth.toFloat(),
                    0F,
                    startColor,
                    endColor,
                    Shader.TileMode.MIRROR
                )
            }
            3 -> {
                mLinearGradient = LinearGradient(
                    0F,
                    0F,
                    mWidth.toFloat(),
                    mHeight.toFloat(),
                    startColor,
                    endColor,
                    Shader.TileMode.MIRROR
                )
            }
        }
    }
}
