/*
 * Draws a horizontally scrolling temperature chart with the selected entry pinned to the centre of
 * the fifth column, under a round marker that shows that entry's reading. setData fills the list
 * and selects the last entry flagged as today. onDraw then walks outward from selectedIndex in
 * both directions, placing each entry one columnWidth further left or right, shifted by
 * scrollOffset. Touches go to TemperatureScroller, whose callbacks add drag distance to
 * scrollOffset, move selectedIndex each time a whole column is crossed, snap to a column when the
 * drag ends, and report progress through OnScrollListener. Taps inside the marker's bounds report
 * the selected item.
 */
package com.obrivex.gravida.widget.temperature

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * T must provide date, temperature, isToday, isSupply and stage, which onDraw reads for every
 * column it draws.
 */
class TemperatureView<T: TemperatureBeenIm> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Position of the last ACTION_DOWN. ACTION_MOVE compares against it to detect a horizontal
     * drag, and ACTION_UP uses it to tell a tap from a drag.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f

    /**
     * Position of the first non-zero reading met while drawing leftward from the selected entry.
     * The right-hand path starts from this point so the two halves of the line join.
     */
    private var firstPointX = 0f
    private var firstPointY = 0f

    /**
     * Pixel shift of every column within the current cell. onScrolled folds whole columns into
     * selectedIndex, so after each call its magnitude is below columnWidth, and onFinished resets
     * it to 0.
     */
    private var scrollOffset = 0
    /**
     * True from onStarted until onFinished, so onScrollSettled fires only for a scroll that
     * actually started.
     */
    private var isScrolling = false
    /**
     * Latched on the first move whose horizontal travel exceeds its vertical travel, and cleared
     * on up or cancel.
     */
    private var isHorizontalDrag = false

    /**
     * Refills the existing list rather than replacing it, so the data getter keeps pointing at the
     * current entries. selectedIndex becomes the last entry marked today, or -1 when none is; then
     * the marker shows placeholder text and no item callbacks fire. dataSize is cached here
     * because scrolling and drawing read it instead of the list size.
     */
    fun setData(data: List<T>) {
        dataList.clear()
        dataList.addAll(0, data)
        selectedIndex = dataList.indexOfLast { it.isToday }
        dataSize = dataList.size
        invalidate()
    }

    /**
     * Returns the backing list itself, typed read-only, so it reflects later setData calls.
     */
    val data: List<T>
        get() = dataList

    /**
     * Each callback's position is the current selectedIndex. Started and settled bracket a scroll,
     * index changed fires on every whole column crossed, and clicked fires for taps on the centre
     * marker.
     */
    interface OnScrollListener<T> {
        fun onScrollStarted(position: Int)
        fun onItemClicked(item: T, position: Int)
        fun onScrollSettled(item: T, position: Int)
        fun onIndexChanged(item: T, position: Int)
    }

    var listener: OnScrollListener<T>? = null


    /**
     * The left path runs from the selected entry towards earlier entries, and the right path runs
     * from the first left point towards later ones. Both are reset and rebuilt on every draw.
     */
    private val mPathLeft by lazy { Path() }
    private val mPathRight by lazy { Path() }

    private val dataList by lazy { mutableListOf<T>() }
    /**
     * Initialised while dataList is still empty, so this is 0 until setData runs.
     */
    private var dataSize = dataList.size

    /**
     * Index of the entry drawn at the centre column; it is -1 until setData finds a today entry.
     */
    private var selectedIndex =
        dataList.indexOfLast { it.isToday }

    /**
     * mRect covers the whole view. mCellRect shares its top and right edges, but onDraw moves its
     * left edge past the temperature labels and its bottom edge above the date row.
     */
    private val mRect by lazy { Rect() }
    private val mCellRect by lazy { Rect() }

    /**
     * One verticalStep equals 0.25 degrees above 35.0, so 36.0 sits 4 steps (240 px) above the
     * grid bottom. With lineCount 30, 31 horizontal lines cover 35.0 to 42.5.
     */
    private var verticalStep = 60
    /**
     * Horizontal distance between neighbouring entries. It is also the unit for snapping, and half
     * of it is the tap tolerance.
     */
    private var columnWidth = 120
    private var lineCount = 30

    private val mBottomTextRect by lazy { Rect() }
    /**
     * Building this paint measures the sample date into mBottomTextRect. Its width centres each
     * date under its line and its height reserves the date row.
     */
    private val datePaint by lazy {
        Paint().apply {
            color = Color.parseColor("#41484D")
            isAntiAlias = true
            textSize = 27f
            getTextBounds("08/09", 0, 5, mBottomTextRect)
        }
    }

    private val mLeftTextRect by lazy { Rect() }
    /**
     * Measures the widest axis label into mLeftTextRect, which sets how far right of the view's
     * edge the grid starts.
     */
    private val leftTextPaint = Paint().apply {
        color = Color.parseColor("#41484D")
        isAntiAlias = true
        textSize = 42f
        strokeWidth = 3f
        getTextBounds("38.0", 0, 4, mLeftTextRect)
    }
    private val circlePointPaint by lazy {
        Paint().apply {
            color = Color.parseColor("#FE7E6D")
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = true
            strokeWidth = 6f
        }
    }

    private val brokenLinePaint by lazy {
        Paint().apply {
            color = Color.parseColor("#FE7E6D")
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeWidth = 6f
        }
    }

    private val bgPaint by lazy {
        Paint().apply {
            isAntiAlias = true
        }
    }

    private var circleRadius = 12f

    private val mLinesPaint by lazy {
        Paint().apply {
            color = Color.parseColor("#80979797")
            strokeWidth = 3f
        }
    }
    /**
     * Its colour is switched between the solid circle and the translucent ring while drawing the
     * marker.
     */
    private val centerMarkPaint by lazy {
        Paint().apply {
            color = Color.parseColor("#F575AA")
            style = Paint.Style.FILL_AND_STROKE
        }
    }

    /**
     * 中线的画笔
     **/
    private val mCenterLineMarkPaint by lazy {
        // Dashes of 20 px separated by 10 px gaps.
        Paint().apply {
            color = Color.parseColor("#7936E5")
            style = Paint.Style.STROKE
            strokeWidth = 3f
            isAntiAlias = true
            pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)
        }
    }

    /**
     * Text paint for the marker, laid out by StaticLayout so long text wraps within the circle's
     * diameter.
     */
    private val mCircleTextPaint by lazy {
        TextPaint().apply {
            color = Color.WHITE
            style = Paint.Style.FILL
            isAntiAlias = true
            strokeWidth = 3f
            textSize = 45f
            textAlign = Paint.Align.CENTER
        }
    }


    /**
     * The translucent ring adds 20 px to this radius, and the marker's top sits 20 px below the
     * view's top.
     */
    private var centerCircleRadius = 100f // 圆的半径

    /**
     * 中线图标的矩形
     **/
    private val mCircleMarkRectF by lazy { RectF() }


    /**
     * Turns touch input into the callbacks below, which are the only place besides setData where
     * selectedIndex changes and the only code that changes scrollOffset.
     */
    private val scroller: TemperatureScroller by lazy {
        TemperatureScroller(context, object : TemperatureScroller.ScrollingListener {
            override fun onFinished() {
                // Reports settling only if a scroll had started; the bounds check skips the
                // callback when no entry is selected.
                if (isScrolling) {
                    if (selectedIndex in 0 until dataSize) listener?.onScrollSettled(dataList[selectedIndex], selectedIndex)
                    isScrolling = false
                }

                // Drops any leftover sub-column shift so the selected entry is drawn exactly at
                // the centre.
                scrollOffset = 0
                invalidate()
            }

            // Past half a column in either direction, the scroller is handed the distance to the
            // neighbouring column; otherwise it gets the current offset. With columnWidth 120,
            // offset -70 passes 50, offset 70 passes -50 and offset 30 passes 30.
            override fun onScrollEnded() {
                // 超过半列，吸附到相邻列
                if (scrollOffset <= -columnWidth / 2) {
                    scroller.smoothScrollBy(scrollOffset + columnWidth, 0)
                }
                else if (scrollOffset > columnWidth / 2) {
                    scroller.smoothScrollBy(scrollOffset - columnWidth, 0)
                }
                // 恢复
                else {
                    scroller.smoothScrollBy(scrollOffset, 0)
                }
            }

            override fun onStarted() {
                isScrolling = true
                listener?.onScrollStarted(selectedIndex)
            }

            override fun onScrolled(distance: Int) {
                var newDistance = distance
                // 滑到最右侧不接受往右滑动
                if (selectedIndex <= 4 && newDistance > 0) {
                    // A positive distance lowers selectedIndex, so it is dropped once
                    // selectedIndex is 4 or less. A negative distance is dropped once
                    // selectedIndex is within the last five entries.
                    newDistance = 0
                }
                // 滑到最左侧不接受往左滑动
                if (selectedIndex >= dataSize - 5 && newDistance < 0) {
                    newDistance = 0
                }

                scrollOffset += newDistance

                // 每次滑动了一个columnWidth
                val r = scrollOffset / columnWidth
                // Integer division truncates toward zero, so r counts the whole columns crossed in
                // either direction. With columnWidth 120, offset 130 gives r 1: selectedIndex
                // drops by one and the offset becomes 10. Offset -250 gives r -2: selectedIndex
                // rises by two and the offset becomes -10.
                if (r != 0) {
                    selectedIndex -= r // 前移一位， +1 每次左边多一位，-1 右侧多一位
                    scrollOffset -= r * columnWidth
                    listener?.onIndexChanged(dataList[selectedIndex], selectedIndex)
                }

                // 重新绘制
                invalidate()
            }
        })
    }

    /**
     * Forces datePaint to build now, because onDraw reads mBottomTextRect's height before it first
     * touches datePaint. Without this, the first frame would reserve no date row.
     */
    init {
        // 提前初始化 datePaint，以计算 mBottomTextRect
        datePaint
    }

    /**
     * Order matters: grid lines, then each entry's line, date, tint, dot and path, then a white
     * block over the label column, then the labels, and finally the centre marker on top.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val width = measuredWidth
        val height = measuredHeight
        val paddingLeft = paddingLeft
        val paddingRight = paddingRight
        val paddingTop = paddingTop
        val paddingBottom = paddingBottom

        val availableHeight = height - paddingTop - paddingBottom

        // The grid starts after a 15 px margin, the label width and a 6 px gap; with an 80 px
        // label it starts at x = 101.
        mCellRect.left = mRect.left + 15 + mLeftTextRect.width() + 6
        // The grid bottom sits above the date row, at the date text height plus 20 px.
        mCellRect.bottom =
            availableHeight - (mBottomTextRect.height() + 20)

        // 绘制横向线 条和温度值
        canvas?.apply {
            // 绘制分割线
            for (i in 0..lineCount) {
                // Line i marks 35.0 + 0.25 × i degrees.
                val y = mCellRect.bottom - verticalStep * i.toFloat()
                drawLine(
                    mCellRect.left.toFloat(),
                    y,
                    mCellRect.right.toFloat(),
                    y,
                    mLinesPaint
                )
            }

            // The paths and counters restart each frame; count and count2 record whether each path
            // has begun.
            mPathLeft.reset()
            mPathRight.reset()
            var count = 0
            var count2 = 0

            for (i in dataList.indices) {
                // This is the centre of column index 4: with columnWidth 120 it is 540 px right of
                // the grid's left edge, the same x as the marker. Entry selectedIndex - i is drawn
                // i columns left of it and entry selectedIndex + i i columns right, both shifted
                // by scrollOffset.
                val baseX = mCellRect.left + 4 * columnWidth + columnWidth / 2
                val iLeftX = (baseX - i * columnWidth + scrollOffset).toFloat()
                val iRightX = (baseX + i * columnWidth + scrollOffset).toFloat()

                // left
                val leftIndex = selectedIndex - i
                if (leftIndex in 0..dataSize) {
                    val temperatureEntity = dataList[leftIndex]
                    val temperature = temperatureEntity.temperature
                    // Example: 36.5 is 6 quarter-degrees above 35, so its dot sits 6 × 60 = 360 px
                    // above the grid bottom.
                    val axisY = mCellRect.bottom - (temperature - 35) / 0.25f * verticalStep
                    // The line and date are drawn only for columns at or right of the grid's left
                    // edge. The tint and dot are drawn regardless, and the later white block hides
                    // whatever lies over the labels.
                    if (iLeftX >= mCellRect.left) {
                        // 绘制竖线
                        drawLine(
                            iLeftX,
                            0f,
                            iLeftX,
                            (mCellRect.bottom).toFloat(),
                            mLinesPaint
                        )

                        // 绘制时间
                        // 设置字体颜色为主色
                        datePaint.color = if (temperatureEntity.isToday) {
                            Color.parseColor("#FE7E6D")
                        } else {
                            Color.parseColor("#41484D")
                        }
                        // datePaint is shared, so its colour is set before every date: the
                        // highlight colour for today and the default text colour otherwise.
                        drawText(
                            (temperatureEntity).date,
                            iLeftX - mBottomTextRect.width() / 2,
                            mRect.bottom.toFloat() - 9,
                            datePaint
                        )
                    }
                    // 时间段背景颜色
                    bgPaint.apply {
                        // Supply entries get no tint; stages 1, 2 and 4 get a faint tint and any
                        // other stage none. The tint spans from this entry's line one column to
                        // the right.
                        color = if (temperatureEntity.isSupply) {
                            Color.TRANSPARENT
                        } else {
                            when (temperatureEntity.stage) {
                                1 -> Color.parseColor("#1A59E8D8")
                                2 -> Color.parseColor("#1AFE7E6D")
                                4 -> Color.parseColor("#1AA4A8FF")
                                else -> Color.TRANSPARENT
                            }
                        }
                    }
                    drawRect(
                        iLeftX,
                        0f,
                        iLeftX + columnWidth,
                        mCellRect.bottom.toFloat(),
                        bgPaint
                    )
                    // 绘制圆点
                    drawCircle(iLeftX, axisY, circleRadius, circlePointPaint)
                    // A zero reading puts its dot far below the grid bottom, and the path skips it
                    // and joins the nearest non-zero neighbours.
                    if (temperature != 0f) {
                        // The first non-zero reading opens the left path and is saved as the right
                        // path's starting point.
                        if (count == 0) {
                            firstPointY = axisY
                            firstPointX = iLeftX
                            mPathLeft.moveTo(iLeftX, axisY)
                            count++
                        }
                        mPathLeft.lineTo(iLeftX, axisY)
                    }
                }

                // right
                val rightIndex = selectedIndex + i
                if (rightIndex in 0..(dataSize - 1)) {
                    val temperatureEntity = dataList[rightIndex]
                    val temperature = temperatureEntity.temperature
                    val y = mCellRect.bottom - (temperature - 35) / 0.25f * verticalStep
                    // The tint and dot are drawn only for columns inside the grid's right edge,
                    // while the path point is added regardless and may run past that edge.
                    if (iRightX <= mCellRect.right) {
                        // 绘制竖线
                        drawLine(
                            iRightX,
                            0f,
                            iRightX,
                            (mCellRect.bottom).toFloat(),
                            mLinesPaint
                        )
                        // 绘制时间
                        // 设置字体颜色为主色
                        datePaint.color = if (temperatureEntity.isToday) {
                            Color.parseColor("#FE7E6D")
                        } else {
                            Color.parseColor("#41484D")
                        }
                        drawText(
                            (temperatureEntity).date,
                            iRightX - mBottomTextRect.width() / 2,
                            mRect.bottom.toFloat() - 9,
                            datePaint
                        )
                        // 时间段背景颜色
                        bgPaint.apply {
                            color = if (temperatureEntity.isSupply) {
                                Color.TRANSPARENT
                            } else {
                                when (temperatureEntity.stage) {
                                    1 -> Color.parseColor("#1A59E8D8")
                                    2 -> Color.parseColor("#1AFE7E6D")
                                    4 -> Color.parseColor("#1AA4A8FF")
                                    else -> Color.TRANSPARENT
                                }
                            }
                        }

                        // 绘制圆点
                        if (iLeftX != iRightX) {
                            // At i = 0 both sides refer to the selected entry at the same x, so
                            // its tint and dot come only from the left side.
                            drawRect(
                                iRightX,
                                0f,
                                iRightX + columnWidth,
                                mCellRect.bottom.toFloat(),
                                bgPaint
                            )
                            drawCircle(iRightX, y, circleRadius, circlePointPaint)
                        }
                    }
                    if (temperature != 0f) {
                        if (count2 == 0) {
                            // Starting at the left path's first point joins the two lines at that
                            // entry.
                            mPathRight.moveTo(firstPointX, firstPointY)
                            count2++
                        }
                        mPathRight.lineTo(iRightX, y)
                    }
                }
            }

            drawPath(mPathLeft, brokenLinePaint)
            drawPath(mPathRight, brokenLinePaint)
            // 绘制纯色背景
            val backgroundLeft = mRect.left.toFloat()
            val backgroundRight = mCellRect.left.toFloat()
            val backgroundBottom = mRect.bottom.toFloat()
            val backgroundPaint = Paint().apply {
                style = Paint.Style.FILL_AND_STROKE
                color = Color.WHITE
                isAntiAlias = true
            }
            // The white block over the label column hides columns, dots and line segments scrolled
            // left past the grid edge.
            drawRect(
                backgroundLeft,
                0f,
                backgroundRight,
                backgroundBottom,
                backgroundPaint
            )
            // 绘制文字
            drawText("36.0", (mRect.left + 15).toFloat(), mCellRect.bottom - verticalStep * 4f, leftTextPaint)
            // Labels sit at 4, 8 and 12 steps, the heights of 36.0, 37.0 and 38.0 on the
            // 0.25-degree scale; the unit symbol takes the 39.0 height.
            drawText("37.0", (mRect.left + 15).toFloat(), mCellRect.bottom - verticalStep * 8f, leftTextPaint)
            drawText("38.0", (mRect.left + 15).toFloat(), mCellRect.bottom - verticalStep * 12f, leftTextPaint)
            drawText("   ℃", (mRect.left + 15).toFloat(), mCellRect.bottom - verticalStep * 16f, leftTextPaint)

            // 绘制间隔线
            drawLine(
                mCellRect.left.toFloat(),
                0f,
                mCellRect.left.toFloat(),
                mCellRect.bottom.toFloat(),
                leftTextPaint
            )
        }

        if (canvas == null) return

        // 计算圆的中心坐标
        val centerX = (mCellRect.left + 4 * columnWidth + columnWidth / 2).toFloat()
        // The marker shares the selected column's x. With radius 100 its centre sits 140 px from
        // the top: the 20 px ring plus a 20 px margin.
        val centerY = centerCircleRadius + 20 + 20

        val rect = mCircleMarkRectF
        // This indexed assignment calls RectF.set(left, top, right, bottom), storing the outer
        // ring's bounding square, which onTouchEvent uses to detect taps.
        rect[centerX - (centerCircleRadius + 20), centerY - (centerCircleRadius + 20), centerX + (centerCircleRadius + 20)] =
            centerY + (centerCircleRadius + 20)

        // 绘制中心虚线
        canvas?.drawLine(
            centerX,
            centerY,
            centerX,
            mCellRect.bottom.toFloat(),
            mCenterLineMarkPaint
        )

        // 绘制圆
        // 内圈实心圆形 (#F575AA)
        centerMarkPaint.color = Color.parseColor("#F575AA")
        canvas?.drawCircle(centerX, centerY, centerCircleRadius, centerMarkPaint)

        // 外圈半透明圆 (透明度 50% 的 #F575AA)
        centerMarkPaint.color = Color.parseColor("#80F575AA")
        // The translucent ring is drawn after the solid circle, so it lies over it.
        canvas?.drawCircle(centerX, centerY, centerCircleRadius + 20f, centerMarkPaint)

        // 绘制位于中心的文本
        val text: String
        // 判断条件是否满足
        text = if (selectedIndex in 0 until dataSize && dataList[selectedIndex].temperature != 0f) {
            "${dataList[selectedIndex].temperature}℃"
        } else {
            "请输入温度"
        }


// 使用 StaticLayout 来实现文本的换行显示
        val staticLayout = StaticLayout(
            text,
            mCircleTextPaint,
            (centerCircleRadius * 2).toInt(),
            Layout.Alignment.ALIGN_NORMAL,
            1.0f,
            0.0f,
            false
        )

// 保存当前画布状态
        canvas?.save()

// 将画布原点移到圆心
        canvas?.translate(centerX, centerY - staticLayout.height / 2)

// 在画布上绘制文本
        staticLayout.draw(canvas)

// 恢复之前保存的画布状态
        canvas?.restore()
    }


    /**
     * Without an exact width, the view takes 400 px, capped by any AT_MOST limit. Without an exact
     * height, it takes the padding plus twice the date text size, for example 54 px with no
     * padding.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val dwModeSpec = MeasureSpec.getMode(widthMeasureSpec)
        var dstWidth = MeasureSpec.getSize(widthMeasureSpec)
        val defaultWidth = 400
        if (dwModeSpec != MeasureSpec.EXACTLY) {
            dstWidth = if (dwModeSpec == MeasureSpec.AT_MOST) {
                defaultWidth.coerceAtMost(dstWidth)
            } else {
                defaultWidth
            }
        }

        val dhModeSpec = MeasureSpec.getMode(heightMeasureSpec)
        var dstHeight = MeasureSpec.getSize(heightMeasureSpec)
        if (dhModeSpec != MeasureSpec.EXACTLY) {
            val defaultHeight = (paddingTop + paddingBottom + datePaint.textSize * 2).toInt()
            dstHeight = if (dhModeSpec == MeasureSpec.AT_MOST) {
                defaultHeight.coerceAtMost(dstHeight)
            } else {
                defaultHeight
            }
        }

        setMeasuredDimension(dstWidth, dstHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Zero sizes are ignored, so the rects keep their last usable bounds.
        if (w == 0 || h == 0) return

        // This is Rect.set(0, 0, w, h); onDraw later narrows mCellRect's left and bottom edges.
        mRect[0, 0, w] = h
        mCellRect[0, 0, w] = h
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
            if (event == null) {
                return super.onTouchEvent(event)
            }
            // When the view is disabled, events are consumed without reaching the scroller.
            if (!isEnabled) return true
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownX = event.x
                    touchDownY = event.y
                }

                MotionEvent.ACTION_UP -> {
                    parent?.requestDisallowInterceptTouchEvent(false)
                    isHorizontalDrag = false
                    // 只有在 Item点击范围内才处理点击事件
                    if (abs(touchDownX - event.x) < columnWidth / 2
                        && abs(touchDownY - event.y) < columnWidth / 2
                    ) {
                        // A tap counts only when travel stayed under half a column on both axes
                        // (60 px with columnWidth 120) and the touch ended inside the marker's
                        // bounding square.
                        if (mCircleMarkRectF.contains(event.x, event.y) && selectedIndex in 0 until dataSize) {
                                listener?.onItemClicked(dataList[selectedIndex], selectedIndex)
                        }
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    //屏蔽上下滑动，拦截左右滑动
                    if (!isHorizontalDrag) {
                        // Once horizontal travel exceeds vertical travel, the parent is barred
                        // from intercepting for the rest of the gesture, while mostly vertical
                        // drags are left to the parent.
                        if (abs(event.y - touchDownY) < abs(event.x - touchDownX)) {
                            isHorizontalDrag = true
                            parent?.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                }
                MotionEvent.ACTION_CANCEL -> {
                    parent?.requestDisallowInterceptTouchEvent(false)
                    isHorizontalDrag = false
                }
            }
            // Every event that gets here, including down and up, is passed to the scroller. Its
            // result decides whether this view keeps receiving the gesture.
            return scroller.onTouchEvent(event)
        }

}
