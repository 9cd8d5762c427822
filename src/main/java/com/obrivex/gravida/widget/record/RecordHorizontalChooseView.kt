/*
 * Inflates a row layout into this FrameLayout and fills its title, hint and unit views from XML
 * attributes once, at the end of init. The shown content is read from and written to the tvContent
 * view, through either the content property or setContent.
 */
package com.obrivex.gravida.widget.record

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.obrivex.gravida.R
import kotlinx.android.synthetic.main.view_record_choose_horizontal.view.*

class RecordHorizontalChooseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var hint = "请选择"
    var title = ""
    var unitVisible = false
    var unit = ""

    init {

        // This must run before the synthetic view references below, which resolve against these
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_record_choose_horizontal, this)

        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.RecordHorizontalChooseView)
            for (i in 0 until ta.indexCount) {
                val index = ta.getIndex(i)
                when (index) {
                    R.styleable.RecordHorizontalChooseView_hint -> {
                        // getString can return null, for example when the attribute is set to
                        // @null, so the default is restored.
                        hint = ta.getString(index)  ?: "请选择"
                    }
                    R.styleable.RecordHorizontalChooseView_title -> {
                        title = ta.getString(index)  ?: ""
                    }
                    R.styleable.RecordHorizontalChooseView_unitVisible -> {
                        unitVisible = ta.getBoolean(index, false)
                    }
                    R.styleable.RecordHorizontalChooseView_unit -> {
                        unit = ta.getString(index)  ?: ""
                    }
                }
            }
            ta.recycle()
        }

        tvTitle.text = title
        tvContent.hint = hint
        tvUnit.text = unit
        tvUnit.isVisible = unitVisible
    }

    // Callers use both the property and the accessor forms.
    var content: String?
        @JvmName("contentValue") get() = tvContent.text.toString()
        // The JvmNames keep the property's accessors from clashing on the JVM with the explicit
        // setContent(String?) below.
        @JvmName("contentValueSet") set(value) = setContent(value)

    fun setContent(s: String?) {
        tvContent.text = s
    }
}
