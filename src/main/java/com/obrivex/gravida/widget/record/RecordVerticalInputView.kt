/*
 * A FrameLayout that inflates a title-plus-input layout, applies title and hint from XML
 * attributes once at construction, and exposes the input's text as content. Child views are found
 * by id and kept in a lazily created map.
 */
package com.obrivex.gravida.widget.record

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.obrivex.gravida.R

/**
 * 垂直标题的文本布局，包括标题和文本输入框。
 */
class RecordVerticalInputView : FrameLayout {
    private var title = ""      //标题
    private var hint = ""       //输入提示

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflation must come before findCachedView, or the lookups return null and the casts
        // below throw.
        LayoutInflater.from(context).inflate(R.layout.view_record_input_vertical, this)

        if (null != attrs) {
            val arr = context.obtainStyledAttributes(attrs, R.styleable.RecordVerticalInputView)
            for (i in 0 until arr.indexCount) {
                when (val curAttr = arr.getIndex(i)) {
                    // Styleable index 0 is the hint, with a fixed default prompt when the string
                    // resolves to null; index 1 is the title.
                    0 -> {
                        hint = arr.getString(curAttr) ?: "请选择"
                    }
                    1 -> {
                        title = arr.getString(curAttr) ?: ""
                    }
                }
            }
            // Once recycled, arr must not be read again.
            arr.recycle()
        }

        val tvTitle = findCachedView(R.id.tvTitle) as TextView
        tvTitle.text = title
        val edtContent = findCachedView(R.id.edtContent) as EditText
        edtContent.hint = hint
    }

    //内容
    var content: String?
        @JvmName("contentValue") get() {
            // Never returns null despite the nullable type, since text.toString() always yields a
            // string.
            return (findCachedView(R.id.edtContent) as EditText).text.toString()
        }
        /**
         * The JvmName renames keep these accessors from clashing on the JVM with the explicit
         * getContent and setContent below.
         */
        @JvmName("contentValueSet") set(str) {
            (findCachedView(R.id.edtContent) as EditText).setText(str)
        }

    // Callers use both the property and the accessor forms.
    fun getContent() = content
    fun setContent(s: String?) { content = s }

    private var viewCache: HashMap<Int, View?>? = null

    // 按 id 查找子视图并缓存结果
    private fun findCachedView(id: Int): View? {
        var cacheView = viewCache
        if (null == cacheView) {
            cacheView = HashMap()
            viewCache = cacheView
        }

        var view = cacheView[id]
        // A null result is stored too, but a cached null reads as a miss, so an absent id is
        // searched again on every call.
        if (null == view) {
            view = this.findViewById<View>(id)
            cacheView[id] = view
        }
        return view
    }
}
