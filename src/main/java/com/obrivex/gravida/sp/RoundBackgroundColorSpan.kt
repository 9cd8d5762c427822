/*
 * Draws a span's text inside a rounded rectangle of its own color. getSize claims the text width
 * plus 60 pixels, while draw fills only the text width plus 40 and starts the text 20 pixels in,
 * so 20 pixels of empty gap follow each pill.
 */
package com.obrivex.gravida.sp

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

class RoundBackgroundColorSpan(
    private val bgColor: Int,
    private val textColor: Int,
    private val radius: Float = 15f
) : ReplacementSpan() {
    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int,
        paint: Paint
    ) {
        val color: Int = paint.color

        val oval = RectF(
            x, top + 1f, paint.measureText(
                text,
                start,
                end
            ) + 40 + x, bottom - 1f
        )
        paint.color = bgColor
        canvas.drawRoundRect(
            oval,
            radius,
            radius,
            paint
        )

        paint.color = textColor
        canvas.drawText(text.toString(), start, end, x + 20f, y.toFloat(), paint)

        // Puts back the color read on entry, so text drawn after this span with the same Paint
        // keeps its own color.
        paint.color = color
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        return (paint.measureText(text, start, end) + 60).toInt()
    }
}
