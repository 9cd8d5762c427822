/*
 * Collapses long text to mShowMaxLine lines ending in an ellipsis, draws a fold tip on the last
 * line, and shows the full text, optionally with a colored tip, once that tip is tapped. setText
 * routes each update: expanded text is built at once, while collapsed text goes through applyText,
 * which lays out the full string for foldLayout to truncate. onDraw and the expanded branch store
 * the tip's box in minX, maxX, minY, maxY and middleY, which isInFoldArea checks during
 * onTouchEvent. A tap flips isExpand and calls setText(mOriginalText).
 */
package com.obrivex.gravida.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import androidx.appcompat.widget.AppCompatTextView
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewTreeObserver

import com.obrivex.gravida.R

/**
 * Description: 折叠文本，类似微信朋友圈效果，超过多少文本后显示折叠文本
 */
class FoldTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Shared by all instances. END is the only gravity value tested, so any other ftv_tip_gravity
     * value places the tip at the left.
     */
    companion object {
        //默认展示多少行
        private const val DEFAULT_MAX_LINE = 4

        //默认展开的提示
        private var expandHint = "【展开】"
        //默认收起的提示
        private var collapseHint = "  【收起】"
        //省略号
        private var ellipsisText = "..."
        //默认收起和展开提示颜色
        private const val DEFAULT_TIP_COLOR = Color.WHITE
        /**
         * 设置收起和展开提示靠左还是靠右,默认靠右
         */
        private const val END = 0
    }

    //原始内容
    var mOriginalText: String = ""
    //展开的提示语
    var mExpandText: String? = ""
    //收起的提示语
    var mFoldText: String? = ""
    //字符串在X轴开始的坐标
    var minX: Float = 0f
    //字符串在X轴结束的坐标
    var maxX: Float = 0f
    //字符串在Y轴开始的坐标
    var minY: Float = 0f
    //字符串在Y轴结束的坐标
    var maxY: Float = 0f
    //最大展示行数
    var mShowMaxLine = DEFAULT_MAX_LINE
    //点击事件开始时间
    var clickTime: Long = 0
    //文字收起和展开
    var isExpand: Boolean = false
    //保存原始显示行数
    var originalLineCount = 0
    //是否超过最大行数
    var isOverMaxLine: Boolean = false
    //标记
    var flag: Boolean = false
    //画笔
    var mPaint = Paint()
    //收起和展开提示样式
    var mTipGravity: Int = END
    //收起和展开字体颜色
    var mTipColor: Int = 0
    //提示文本跨行时第二行开始的Y坐标
    var middleY: Float = 0f
    //是否可点击
    var mTipClickable = false
    //文字展开后是否显示提示
    var isShowTipAfterExpand = false

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FoldTextView)
            //最大显示行
            mShowMaxLine = typedArray.getInt(R.styleable.FoldTextView_ftv_max_line, DEFAULT_MAX_LINE)
            mTipGravity =
                typedArray.getInt(R.styleable.FoldTextView_ftv_tip_gravity, END);

            mTipColor =
                typedArray.getColor(R.styleable.FoldTextView_ftv_tip_color, DEFAULT_TIP_COLOR);
            //提示是否可点击
            mTipClickable =
                typedArray.getBoolean(R.styleable.FoldTextView_ftv_tip_clickable, false);
            //自定义展开提示语
            mExpandText = typedArray.getString(R.styleable.FoldTextView_expand_text)
            //自定义收起提示语
            mFoldText = typedArray.getString(R.styleable.FoldTextView_fold_text)
            //文字展开后是否显示提示
            isShowTipAfterExpand =
                typedArray.getBoolean(R.styleable.FoldTextView_showTipAfterExpand, false)
            typedArray.recycle()
        }
        // mExpandText is shown after expansion and mFoldText while folded, so each falls back to
        // the hint of the opposite name. Null counts as empty.
        if (TextUtils.isEmpty(mExpandText)) {
            mExpandText = collapseHint
        }
        if (TextUtils.isEmpty(mFoldText)) {
            mFoldText = expandHint
        }
        if (mTipGravity == END) {
            mFoldText = StringBuilder("  ").append(mFoldText).toString()
        }
        // mPaint only draws the fold tip. It copies the text size here, while the view's own paint
        // measures the tip.
        mPaint.textSize = textSize
        mPaint.color = mTipColor
        // Text from the layout attributes was set before the fields above existed, so apply it again.
        setText(text)
    }

    /**
     * 应用内容到控件，如果需要显示指定行数+提示则修改内容
     *
     * @param text
     * @param type
     */
    fun applyText(text: CharSequence?, type: BufferType?) {
        mOriginalText = text.toString()
        var layout = layout
        // foldLayout needs a layout of the full original string, so a layout still showing an
        // earlier truncated version is replaced.
        if (layout == null || layout.text != mOriginalText) {//布局改变后重新赋值才有效
            super.setText(mOriginalText, type)
            layout = getLayout()
        }
        // Without a layout the view is not measured yet. Folding waits for the next global layout,
        // and the listener removes itself so it runs once.
        if (layout == null) {//说明高度被修改了
            viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

                    override fun onGlobalLayout() {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        foldLayout(getLayout(), type)
                    }
                })
        } else {
            foldLayout(layout, type)
        }
    }

    /**
     * 判断触摸点是否在提示文本坐标内
     *
     * @param x
     * @param y
     * @return
     */
    fun isInFoldArea(x: Float, y: Float): Boolean {
        // minX < maxX means a one-line tip. Otherwise it wraps: its head runs rightwards from minX
        // between minY and middleY, and its tail runs up to maxX between middleY and maxY. E.g.
        // minX 600 and maxX 80 accept x 650 above and x 40 below.
        if (minX < maxX) {
            //提示文本在同一行
            if (x in minX..maxX && y >= minY && y <= maxY) {
                return true
            }
        } else {
            //由于可点击区域位于不同行
            if (x <= maxX && y >= middleY && y <= maxY) {
                return true
            }
            if (x >= minX && y >= minY && y <= middleY) {
                return true
            }
        }
        return false
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Only folded, truncated text gets a drawn tip and a recomputed box.
        if (isOverMaxLine && !isExpand) {
            if (mTipGravity == END) {
                //不要忘记减去padding值
                this.minX = (width - paddingLeft - paddingRight - paint.measureText(mFoldText))
                this.maxX = (width - paddingLeft - paddingRight).toFloat()
            } else {
                //不要忘记将偏移量纳入计算
                this.minX = paddingLeft.toFloat()
                this.maxX = this.minX + paint.measureText(mFoldText)
            }
            // The box is one line height (descent - ascent) above the bottom padding, and the
            // baseline sits descent above that padding, so the tip covers the last line.
            this.minY =
                height.toFloat() - (getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent) - paddingBottom.toFloat()
            this.maxY = (height - paddingBottom).toFloat()
            canvas?.drawText(
                mFoldText,
                minX,
                height.toFloat() - getPaint().getFontMetrics().descent - paddingBottom.toFloat(),
                this.mPaint
            )
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (mTipClickable && isOverMaxLine) {
            when (event?.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    this.clickTime = System.currentTimeMillis()
                    // Returning true on ACTION_DOWN keeps the rest of the gesture here when the
                    // view is not clickable. Otherwise super handles DOWN.
                    if (!super.isClickable()) {
                        if (isInFoldArea(event.x, event.y)) {
                            return true
                        }
                    }
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    // Only a press ended within the tap timeout counts. Clearing clickTime makes
                    // an UP or CANCEL without a recorded DOWN give a huge interval.
                    val time = System.currentTimeMillis() - clickTime
                    clickTime = 0
                    if (time < ViewConfiguration.getTapTimeout()) {
                        //点击
                        if (isInFoldArea(event.x, event.y)) {
                            isExpand = !isExpand
                            setText(mOriginalText)
                            return true
                        }
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // mShowMaxLine is also 0 while the superclass constructor calls setText before this
        // class's fields are initialized, so that call goes straight to super.
        if (TextUtils.isEmpty(text) || mShowMaxLine == 0) {//不操作
            super.setText(text, type)
            return
        }
        // Built from mOriginalText, so the text argument is unused in this branch.
        if (isExpand) {//显示全部
            val ssb: SpannableStringBuilder = SpannableStringBuilder(mOriginalText)
            if (isShowTipAfterExpand) {
                ssb.append(mExpandText)
                val colorSpan = ForegroundColorSpan(mTipColor)
                ssb.setSpan(colorSpan, ssb.length - mExpandText!!.length, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            super.setText(ssb, type)
            val lineCount = lineCount
            val layout = layout
            //这里不可以写死，如果表情再换行了呢？
            //带上并排除padding影响
            val tipStart = ssb.lastIndexOf(mExpandText!!)
            // X bounds are layout offsets just before the tip and just past its end, shifted by
            // paddingLeft into view coordinates.
            this.minX = paddingLeft + layout.getPrimaryHorizontal(tipStart - 1)
            //带上并排除padding影响
            this.maxX = paddingLeft + layout.getPrimaryHorizontal(tipStart + mExpandText!!.length)
            //获取“展开”那一行所在Rect，作为纵坐标可点击区域
            val rect = Rect()
            // originalLineCount comes from foldLayout's full-text layout, so this is the text's
            // last line. A larger lineCount means the tip wrapped, e.g. top 300, paddingTop 20 and
            // line height 50 give minY 320, middleY 370 and maxY 420.
            layout.getLineBounds(originalLineCount - 1, rect)//以左上角为基准点
            if (lineCount > originalLineCount) {//表示收起文本也换行了，收起文本瓜分两行
                this.minY = rect.top+paddingTop.toFloat()
                this.middleY = this.minY + getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent
                this.maxY = this.middleY + getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent
            } else {
                minY = rect.top+paddingTop.toFloat()
                maxY = minY + getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent
            }
        } else {
            // The first collapsed update waits for one pre-draw, when the size is known. flag then
            // lets later updates apply at once.
            if (flag) {
                this.applyText(text, type)
            } else {
                //开始时执行两次onPreDraw,因此加该开关，否则会经过两次预绘制
                viewTreeObserver
                    .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            //这边有时不能去除，比如某些时候你在该事件里进行view宽高的修改，会导致两次预回调
                            viewTreeObserver.removeOnPreDrawListener(this)
                            flag = true
                            applyText(text, type)
                            return true
                        }
                    })
            }
        }
    }

    /**
     * 设置保留行数
     *
     * @param layout
     */
    fun foldLayout(layout: Layout, type: BufferType?) {
        // isOverMaxLine is reset on each fold, so text within the limit keeps the full string from
        // applyText, gets no drawn tip and passes touches on.
        originalLineCount = layout.lineCount
        isOverMaxLine = false
        if (layout.lineCount > mShowMaxLine) {
            isOverMaxLine = true
            val ssb = SpannableStringBuilder()
            val startPos = layout.getLineStart(mShowMaxLine - 1)//获取最大展示行开始位置
            var endPos = layout.getLineVisibleEnd(mShowMaxLine - 1)//获取最大展示行结束的位置
            if (mTipGravity == END) {
                val originStr = StringBuilder(ellipsisText).append("  ").append(mFoldText)
                val width = paint.measureText(originStr.toString())
                // breakText with measureForwards false counts the characters at the end of the
                // last shown line that fit in the ellipsis-plus-tip width, and those are dropped.
                // E.g. a 40-character line whose last 8 fit keeps 32.
                endPos -= paint.breakText(mOriginalText, startPos, endPos, false, width, null)
            } else {
                // A left tip drops just one character, since the newline appended below leaves an
                // empty bottom line where onDraw draws it.
                endPos--
            }
            ssb.append(mOriginalText.subSequence(0, endPos)).append(ellipsisText)
            if (mTipGravity != END) {
                //黏贴文本过长时需要换行，才能显示收起文本
                ssb.append("\n")
            }
            // super.setText bypasses the override, so the truncated text is not folded again.
            // applyText later sees that it differs from mOriginalText.
            super.setText(ssb, type)
        }
    }

}
