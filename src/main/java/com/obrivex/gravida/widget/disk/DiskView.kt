/*
 * Draws a ring of equal sectors for the DiskIm items passed to setData and turns a tap into the
 * index of the sector under it. setData replaces the list and redraws. onDraw reads each item's
 * colours, text and current flag. onTouchEvent sets the current flag on tap-up, redraws, then
 * tells the listener. The list is copied but its items are not, so the flag change shows in the
 * caller's objects.
 */
package com.obrivex.gravida.widget.disk

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * A ring of equal sectors, one per item, starting at twelve o'clock and running clockwise. A tap
 * on a sector makes that item the current one and reports it.
 */
class DiskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val dataList = mutableListOf<DiskIm>()
    private var listener: OnItemClickListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val oval = RectF()

    fun setData(list: List<DiskIm>) {
        dataList.clear()
        dataList.addAll(list)
        invalidate()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (dataList.isEmpty()) return
        // Example: a 400 by 300 view gives radius 150 and a ring 37.5 wide. The oval is inset by
        // half the ring, so a normal-width stroke ends at the view's edge.
        val radius = min(width, height) / 2f
        val ring = radius / 4
        val cx = width / 2f
        val cy = height / 2f
        oval.set(cx - radius + ring / 2, cy - radius + ring / 2, cx + radius - ring / 2, cy + radius - ring / 2)
        val sweep = 360f / dataList.size
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = ring / 2
        dataList.forEachIndexed { index, item ->
            val start = -90f + index * sweep
            paint.style = Paint.Style.STROKE
            // The current item's sector is drawn wider so it stands out.
            paint.strokeWidth = if (item.isCurrent()) ring * 1.3f else ring
            paint.color = item.getBgColor()
            canvas.drawArc(oval, start, sweep, false, paint)
            val angle = Math.toRadians((start + sweep / 2).toDouble())
            // Text sits on the ring's centre line, and its baseline is lowered by a third of the
            // text size to centre it roughly.
            val textRadius = radius - ring / 2
            paint.style = Paint.Style.FILL
            paint.color = item.getTextColor()
            canvas.drawText(
                item.getContentStr(),
                cx + (textRadius * cos(angle)).toFloat(),
                cy + (textRadius * sin(angle)).toFloat() + paint.textSize / 3,
                paint
            )
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && dataList.isNotEmpty()) {
            // Angle from twelve o'clock, clockwise, in 0..360.
            var degrees = Math.toDegrees(atan2((event.y - height / 2f).toDouble(), (event.x - width / 2f).toDouble())) + 90
            if (degrees < 0) degrees += 360
            // Example with four items: a tap straight right of centre gives atan2 0, so 90 degrees
            // and sector 1. A tap straight above gives -90, so 0 and sector 0. The modulo keeps
            // the index in range.
            val position = (degrees / (360.0 / dataList.size)).toInt() % dataList.size
            dataList.forEach { it.setCurrent(false) }
            dataList[position].setCurrent(true)
            invalidate()
            listener?.onItemClick(dataList[position], position)
        }
        // Always consumed, so the view also gets the ACTION_UP that follows its ACTION_DOWN.
        return true
    }

    interface OnItemClickListener {
        fun onItemClick(data: DiskIm, position: Int)
    }
}
