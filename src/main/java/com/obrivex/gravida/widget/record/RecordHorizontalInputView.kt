/*
 * Works like the choose view, but the content lives in an EditText, edtContent, that the user
 * types into. Title, hint and unit are copied into their views once in init. getContent,
 * setContent and the content property all read or write that EditText's text.
 */
package com.obrivex.gravida.widget.record

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.obrivex.gravida.R
import kotlinx.android.synthetic.main.view_record_input_horizontal.view.*

class RecordHorizontalInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var hint = "请输入"
    var title = ""
    var unitVisible = false
    var unit = ""

    init {

        // Inflation comes first because tvTitle, edtContent and tvUnit resolve against these
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_record_input_horizontal, this)

        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.RecordHorizontalInputView)
            for (i in 0 until ta.indexCount) {
                val index = ta.getIndex(i)
                when (index) {
                    R.styleable.RecordHorizontalInputView_hint -> {
                        hint = ta.getString(index) ?: "请输入"
                    }
                    R.styleable.RecordHorizontalInputView_title -> {
                        title = ta.getString(index) ?: ""
                    }
                    R.styleable.RecordHorizontalInputView_unitVisible -> {
                        unitVisible = ta.getBoolean(index, false)
                    }
                    R.styleable.RecordHorizontalInputView_unit -> {
                        unit = ta.getString(index) ?: ""
                    }
                }
            }
            ta.recycle()
        }

        tvTitle.text = title
        edtContent.hint = hint
        tvUnit.text = unit
        // The unit is shown only when unitVisible is set
        tvUnit.isVisible = unitVisible
    }

    // Callers use both the property and the accessor forms.
    var content: String?
        @JvmName("contentValue") get() = getContent()
        // The renamed accessors avoid a JVM signature clash with the explicit getContent() and
        // setContent(String?) below.
        @JvmName("contentValueSet") set(value) = setContent(value)

    // Returns the EditText text as a String, so an empty field yields an empty string rather than
    // null.
    fun getContent(): String {
        return edtContent.text.toString()
    }

    fun setContent(s: String?) {
        // A null argument leaves the field empty, since TextView treats null text as empty.
        edtContent.setText(s)
    }
}
