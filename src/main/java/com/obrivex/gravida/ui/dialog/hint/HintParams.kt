/*
 * Holds every setting HintDialog reads, as mutable fields the Builder fills in place.
 */
package com.obrivex.gravida.ui.dialog.hint

import android.content.Context
import android.graphics.Color

/**
 * The fixed width applies only when withPercentage is zero or less.
 */
data class HintParams(
        var context: Context,
        var layoutId: Int,
        var title: CharSequence = "",
        /**
         * 指定宽度
         */
        var with: Int = 0,
        /**
         * 比例
         */
        var withPercentage: Float = 0.7f,
        var leftText: CharSequence = "取消",
        var onLeftClickListener: HintDialog.OnClickListener? = null,
        var rightText: CharSequence = "确定",
        var onRightClickListener: HintDialog.OnClickListener? = null,
        var lineColor: Int = Color.parseColor("#F1F2F2"),
        var mCancelable: Boolean = true,
        var mOutSide: Boolean = true
)
