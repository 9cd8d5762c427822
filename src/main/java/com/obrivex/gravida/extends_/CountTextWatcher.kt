/*
 * TextWatcher that writes the current length over the maximum into a TextView on every change, and
 * counts null text as 0. For example, 5 characters with maxLength 200 shows "5/200". Input is not
 * limited here.
 */
package com.obrivex.gravida.extends_

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/**
 * 设置输入框-字数限制
 */

class CountTextWatcher(val textView: TextView,
                       val maxLength: Int) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        textView.text = "${s?.length ?: 0}/${maxLength}"
    }
}
