/*
 * Shows a list of replies as a vertical stack of text rows, with an optional summary row when
 * there are more replies than the rows can hold. The constructor reads styling attributes and
 * builds a fixed set of rows once. setData stores the items and the total, then posts a pass that
 * fills, shows or hides each row. Each filled row gets four ClickableSpan objects from the item's
 * getCommentContent; clicks go to onItemClick or onClickListener, and both are read only at click
 * time.
 */
package com.obrivex.gravida.widget.replay

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.obrivex.gravida.MyLinkedMovementMethod
import com.obrivex.gravida.R

@SuppressLint("SetTextI18n")
class ReplayView<T : ParenReplayBeen> @JvmOverloads constructor(
	context : Context,
	attrs : AttributeSet? = null,
	defStyleAttr : Int = 0
) : LinearLayout(
	context, attrs, defStyleAttr
) {
	
	
	/**
	 * Cleared and refilled by setData. The posted pass and every click handler read it when they
	 * run, not when setData is called.
	 */
	private val dataList : ArrayList<T> by lazy { ArrayList<T>() }
	/**
	 * True when the total count exceeds maxVisible. It decides whether the row at index maxVisible
	 * shows the summary or an item.
	 */
	private var isExpandable = false
	private var visibleCount : Int = 0
	private var totalCount : Int = 0
	/**
	 * Converted from dp to pixels with the system display metrics. A styled attribute at position
	 * 1 can replace it.
	 */
	private var itemMargin : Int = TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics
	).toInt()
	private var expandMargin : Int = TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 30f, Resources.getSystem().displayMetrics
	).toInt()
	/**
	 * Index of the last row and of the summary row. init creates maxVisible + 1 rows, so the
	 * default of 2 gives three rows.
	 */
	private var maxVisible : Int = 2
	var onItemClick : OnReplayItemClickLinster<T>? = null
	private var colorValue : Int = Color.parseColor("#41484D")
	/**
	 * Holds pixels because applyDimension converts the sp value. This is why the rows set their
	 * size with COMPLEX_UNIT_PX.
	 */
	private var textSize = TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_SP, 13f, Resources.getSystem().displayMetrics
	)
	var onClickListener : ReplayView.OnClickListener<T>? = null
	
	/**
	 * Receives clicks on the second, third and fourth spans of an item row, in that order:
	 * primary, secondary, tertiary.
	 */
	interface OnClickListener<T> {
		fun onSecondaryLinkClick(item : T)
		fun onPrimaryLinkClick(item : T)
		fun onTertiaryLinkClick(item : T)
	}
	
	init {
		orientation = VERTICAL
		// Only attributes that are present in the XML are visited, so any attribute left out keeps
		// the field's initial value.
		attrs?.let {
			context.obtainStyledAttributes(it, R.styleable.ReplayView).apply {
				for (i in 0 until indexCount) {
					val index = getIndex(i)
					// positions within R.styleable.ReplayView
					when (index) {
						0 -> {
							maxVisible = getInteger(index, 2)
						}
						1 -> {
							itemMargin = getDimensionPixelSize(index, 10)
						}
						2 -> {
							expandMargin = getDimensionPixelSize(index, 30)
						}
						3 -> {
							colorValue = getColor(index, Color.parseColor("#41484D"))
						}
						4 -> {
							textSize = getDimension(index, 13f)
						}
					}
				}
				// Returns the TypedArray to the framework once all indices have been read.
				recycle()
			}
		}
		val params : LayoutParams = LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT
		)
		
		// The range is inclusive, so rows 0 through maxVisible exist. The number of rows is fixed
		// here and setData never adds or removes any.
		for (i in 0..maxVisible) {
			addView(TextView(context).apply {
				layoutParams = params
				setTextColor(colorValue)
				setTextSize(TypedValue.COMPLEX_UNIT_PX, this@ReplayView.textSize)
			})
		}
	}
	
	
	/**
	 * total counts every reply, while data holds only the items to show. The row work is posted,
	 * so the rows change after this method returns.
	 */
	fun setData(data : List<T>, total : Int) {
		dataList.clear()
		dataList.addAll(data)
		totalCount = total
		isExpandable = maxVisible < total
		// The runnable reads dataList when it runs. If setData is called twice before the first
		// runnable runs, both passes show the latest data.
		post {
			//如果有折叠效果，就多显示一个
			visibleCount = if (isExpandable) dataList.size.plus(1)
			else dataList.size
			
			// Rows past the list are hidden, except the summary row when expandable, so a
			// shorter list collapses the unused rows.
			for (i in 0 until childCount) {
				if (getChildAt(i) is TextView) {
					val currentView : TextView = getChildAt(i) as TextView
					// Example with maxVisible 2, 2 items and total 5: rows 0 and 1 show items and
					// row 2 shows the summary. With total 2 instead, row 2 is hidden.
					if (i < dataList.size || (isExpandable && i == maxVisible)) {
						currentView.visibility = View.VISIBLE
						val params : LayoutParams = currentView.layoutParams as LayoutParams
						when (i) {
							// This branch is matched before the 0 branch. If maxVisible is 0, row
							// 0 therefore gets expandMargin and can become the summary.
							maxVisible -> {
								params.topMargin = expandMargin
								if (isExpandable) {
									// Passes only the row index. The summary row has no item of
									// its own.
									currentView.setOnClickListener {
										onItemClick?.onItemClick(i)
									}
									currentView.text = "共${totalCount}条回复 >"
								} else {
									// When not expandable and there are at least maxVisible + 1
									// items, the last row shows an item but keeps the larger
									// expandMargin spacing.
									currentView.movementMethod = MyLinkedMovementMethod.getInstance()
									currentView.text = dataList[i].getCommentContent(
										object : ClickableSpan() {
											override fun onClick(widget : View) {
												// i is captured, and dataList[i] is looked up at
												// click time. After a later setData, a click reports
												// the new list's item at that index.
												onItemClick?.onReplayItemClick(dataList[i], i)
											}
											
											override fun updateDrawState(ds : TextPaint) {
												super.updateDrawState(ds)
												ds.color = ContextCompat.getColor(context, R.color.color_text)//设置网址的颜色
												ds.isUnderlineText = false//取消下划线
											}
										}, object : ClickableSpan() {
											override fun onClick(widget : View) {
												onClickListener?.onPrimaryLinkClick(dataList[i])
											}
											
											override fun updateDrawState(ds : TextPaint) {
												ds.color = ds.linkColor
												ds.isUnderlineText = false
											}
										}, object : ClickableSpan() {
											override fun onClick(widget : View) {
												onClickListener?.onSecondaryLinkClick(dataList[i])
											}
											
											override fun updateDrawState(ds : TextPaint) {
												ds.color = ds.linkColor
												ds.isUnderlineText = false
											}
										}, object : ClickableSpan() {
											override fun onClick(widget : View) {
												onClickListener?.onTertiaryLinkClick(dataList[i])
											}
											
											override fun updateDrawState(ds : TextPaint) {
												ds.color = ds.linkColor
												ds.isUnderlineText = false
											}
										})
								}
							}
							// The first row has no top margin, so the stack starts flush with the
							// view's top.
							0          -> {
								params.topMargin = 0
								currentView.movementMethod = MyLinkedMovementMethod.getInstance()
								currentView.text = dataList[i].getCommentContent(
									object : ClickableSpan() {
										override fun onClick(widget : View) {
											onItemClick?.onReplayItemClick(dataList[i], i)
										}
										
										override fun updateDrawState(ds : TextPaint) {
											super.updateDrawState(ds)
											ds.color = ContextCompat.getColor(context, R.color.color_text)//设置网址的颜色
											ds.isUnderlineText = false//取消下划线
										}
									}, object : ClickableSpan() {
										override fun onClick(widget : View) {
											onClickListener?.onPrimaryLinkClick(dataList[i])
										}
										
										override fun updateDrawState(ds : TextPaint) {
											ds.color = ds.linkColor
											ds.isUnderlineText = false
										}
									}, object : ClickableSpan() {
										override fun onClick(widget : View) {
											onClickListener?.onSecondaryLinkClick(dataList[i])
										}
										
										override fun updateDrawState(ds : TextPaint) {
											ds.color = ds.linkColor
											ds.isUnderlineText = false
										}
									}, object : ClickableSpan() {
										override fun onClick(widget : View) {
											onClickListener?.onTertiaryLinkClick(dataList[i])
										}
										
										override fun updateDrawState(ds : TextPaint) {
											ds.color = ds.linkColor
											ds.isUnderlineText = false
										}
									})
							}
							else       -> {
								// Item rows between the first row and the summary row are spaced
								// by itemMargin.
								params.topMargin = itemMargin
								currentView.movementMethod = MyLinkedMovementMethod.getInstance()
								currentView.text = dataList[i].getCommentContent(
									object : ClickableSpan() {
										override fun onClick(widget : View) {
											onItemClick?.onReplayItemClick(dataList[i], i)
										}
										
										override fun updateDrawState(ds : TextPaint) {
											super.updateDrawState(ds)
											ds.color = ContextCompat.getColor(context, R.color.color_text)//设置网址的颜色
											ds.isUnderlineText = false//取消下划线
										}
									}, object : ClickableSpan() {
										override fun onClick(widget : View) {
											onClickListener?.onPrimaryLinkClick(dataList[i])
										}
										
										override fun updateDrawState(ds : TextPaint) {
											ds.color = ds.linkColor
											ds.isUnderlineText = false
										}
									}, object : ClickableSpan() {
										override fun onClick(widget : View) {
											onClickListener?.onSecondaryLinkClick(dataList[i])
										}
										
										override fun updateDrawState(ds : TextPaint) {
											ds.color = ds.linkColor
											ds.isUnderlineText = false
										}
									}, object : ClickableSpan() {
										override fun onClick(widget : View) {
											onClickListener?.onTertiaryLinkClick(dataList[i])
										}
										
										override fun updateDrawState(ds : TextPaint) {
											ds.color = ds.linkColor
											ds.isUnderlineText = false
										}
									})
							}
						}
						currentView.layoutParams = params
					} else {
						// Hidden with GONE so unused rows take no space when a shorter list
						// follows a longer one.
						currentView.visibility = View.GONE
					}
				}
			}
		}
	}
	
}
