/*
 * Draws solid grid lines of dividerSize pixels around items laid out by a GridLayoutManager.
 * getItemOffsets reserves space for each item from its layout position and column. onDraw fills
 * that space with one paint: a strip under and to the right of each attached child, plus top and
 * left edge strips for the first row and first column. Columns come from position modulo
 * spanCount, so the layout matches only when each item takes one span.
 */
package com.obrivex.gravida.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View

class GridItemDivider(
    val dividerSize: Int,//width=height
    @ColorInt val color: Int
) : RecyclerView.ItemDecoration() {
    val mPaint by lazy {
        createPaint()
    }

    private fun createPaint(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = this@GridItemDivider.color
            this.style = Paint.Style.FILL
        }
    }

    private fun getSpanCount(parent: RecyclerView): Int {
        // The cast throws if the RecyclerView has no GridLayoutManager, so this decoration only
        // works with grid layouts.
        return (parent.layoutManager as GridLayoutManager).spanCount
    }

    private fun isFirstColumn(pos: Int, spanCount: Int): Boolean {
        return pos % spanCount == 0
    }

    private fun isFirstRow(pos: Int, spanCount: Int): Boolean {
        // True only when pos is below spanCount, e.g. positions 0 to 2 with spanCount 3.
        return (pos / spanCount + 1) == 1
    }

    override fun onDraw(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        onDraw(c, parent)

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams

            //onDraw底部分割线
            val bl: Int = child.left
            val br: Int = child.right
            // The bottom strip starts below the bottom margin, is dividerSize tall, and spans only
            // the child's own left-to-right width.
            val bot = child.bottom + params.bottomMargin
            val bt: Int = bot
            val bb: Int = (bot + dividerSize)
            c.drawRect(
                bl.toFloat(),
                bt.toFloat(),
                br.toFloat(),
                bb.toFloat(),
                mPaint
            )

            //onDraw 右侧分割线
            val rl: Int = child.right + params.rightMargin
            val rr: Int = rl + dividerSize
            val rt: Int = child.top
            // Extending the right strip dividerSize below the child fills the corner square where
            // it meets the bottom strip; with a child bottom of 300 and dividerSize 9 it ends at
            // 309.
            val rb: Int = child.bottom + dividerSize
            c.drawRect(
                rl.toFloat(),
                rt.toFloat(),
                rr.toFloat(),
                rb.toFloat(), mPaint
            )

            //画第一行上边和第一列左边的分割线
            val spanCount = getSpanCount(parent)
            // Drawn from the canvas origin to the right edge of this child's right strip, so the
            // top line also covers everything to the left of the child.
            if (isFirstRow(params.viewLayoutPosition, spanCount)) {
                c.drawRect(
                    0f,
                    0f,
                    rr.toFloat(),
                    dividerSize.toFloat(),
                    mPaint
                )
            }
            // Tested with the child's index among attached children, not its layout position; the
            // strip runs from the top of the canvas down to rb.
            if (isFirstColumn(i, spanCount)) {
                c.drawRect(
                    0f,
                    0f,
                    dividerSize.toFloat(),
                    rb.toFloat(),
                    mPaint
                )
            }
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        //先调用按位置计算的旧版方法，再动态计算偏移
        getItemOffsets(outRect, (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition, parent)

        // Offsets use the layout position, so they stay the same while scrolling. Example,
        // spanCount 3 and dividerSize 9: gapWidth is 12, and columns 0, 1 and 2 get left/right
        // offsets of 9/3, 6/6 and 3/9. The bottom is always dividerSize; the top is dividerSize
        // only in the first row.
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        val spanCount = getSpanCount(parent)
        val column = position % spanCount

        //上下左右的分割线都是尺寸 dividerSize
        val left = column == 0
        // index is a multiple of spanCount only in the last column: with spanCount 3, positions 2
        // and 5 give 0 and 3, while positions 0 and 1 give -2 and -1.
        val index = position - spanCount + 1
        val right = index % spanCount == 0
        val top = (position / spanCount + 1) == 1

        //需要去掉的宽度
        val gapWidth = (spanCount + 1) * dividerSize / spanCount
        //左边需要去掉的宽度
        val startGapWidth = dividerSize - column * dividerSize / spanCount
        //右边需要去掉的宽度
        val endGapWidth = gapWidth - startGapWidth
        //第一行在上边显示一个dividerSize的空白
        val topGap = if (top) dividerSize else 0
        //Item实际动态偏移
        outRect.set(
            if (left) dividerSize else startGapWidth,
            topGap,
            if (right) dividerSize else endGapWidth,
            dividerSize
        )

    }

}
