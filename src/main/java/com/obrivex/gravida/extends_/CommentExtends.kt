/*
 * Kotlin extension helpers for views. They cover a throttled click listener, Glide image loading
 * with an optional rounded or circular crop, and finishing a refresh layout's refresh and
 * load-more together. They also style a picker dialog as a full-width bottom sheet and attach a
 * live character counter to an EditText. The click logic lives in DelayedClickListener and the
 * counting logic in CountTextWatcher.
 */
package com.obrivex.gravida.extends_

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.pickerview.view.BasePickerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.obrivex.gravida.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import java.io.File

/**
 * 防止快速双击：delay 毫秒内只响应第一次点击
 */
fun View.clickWithTrigger(delay: Int = 600, block: (View) -> Unit) =
        setOnClickListener(DelayedClickListener(delay, block))

/**
 * Glide 加载图片；isLocal 时 url 为本地文件路径，radius 不为空时切圆角
 */
fun ImageView.loadGlide(url: String?, placeHolder: Int = 0, error: Int = 0,
                        isLocal: Boolean = false, radius: Int? = null) {
    // Placeholder and error ids default to 0. loadImage passes the same id for both.
    val options = RequestOptions().placeholder(placeHolder).error(error)
    // With isLocal the path is loaded as a File, but a null url is passed through unchanged. A
    // non-null radius adds RoundedCorners of that many pixels.
    Glide.with(this)
            .load(if (isLocal && url != null) File(url) else url)
            .apply(if (radius == null) options else options.transform(RoundedCorners(radius)))
            .into(this)
}

/**
 * 圆角图片
 */
fun ImageView.loadImage(url: String?, radius: Int = 10, placeHolder: Int = 0) =
        loadGlide(url, placeHolder, placeHolder, radius = radius)

/**
 * 圆形头像
 */
fun ImageView.loadUserRoundImage(url: String?) {
    Glide.with(this).load(url).apply(RequestOptions.circleCropTransform()).into(this)
}

/**
 * 结束刷新和加载更多；hasMore 为 false 时提示没有更多数据
 */
fun RefreshLayout.finishAll(enableLoadMore: Boolean, hasMore: Boolean) {
    // Both finishes report success. setNoMoreData inverts hasMore, so false marks the list as
    // having no more data.
    setEnableLoadMore(enableLoadMore)
    finishRefresh(true)
    finishLoadMore(true)
    setNoMoreData(!hasMore)
}

/**
 * 选择器弹窗：底部、全宽、半透明背景、底部弹出动画
 */
fun BasePickerView.setBottomDialogStyle() {
    // The picker must already have a dialog with a window, or the !! throws.
    dialog.window!!.apply {
        setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        attributes = attributes.apply {
            gravity = Gravity.BOTTOM
            dimAmount = 0.5F
        }
        setWindowAnimations(R.style.popwin_anim_style_bottom)
    }
    // The content container is also full width and bottom-aligned, so it sits on the window's
    // bottom edge.
    dialogContainerLayout.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
}

/**
 * 输入框字数统计，显示在 textView 上
 */
fun EditText.count(textView: TextView, maxLength: Int) =
        addTextChangedListener(CountTextWatcher(textView, maxLength))
