/*
 * ListView with its vertical scrollbar turned off in each constructor; it measures itself tall
 * enough to hold all of its rows.
 */
package com.obleria.domain.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class FullyListView extends ListView {

	public FullyListView(Context context) {
		super(context);
		this.setVerticalScrollBarEnabled(false);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 0x1FFFFFFF equals Integer.MAX_VALUE >> 2 and fits MeasureSpec's size bits. Under
		// AT_MOST, ListView sums its rows' heights up to that bound, so the whole list is
		// measured.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec( 0x1FFFFFFF, MeasureSpec.AT_MOST));
	}

	public FullyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setVerticalScrollBarEnabled(false);
	}

	public FullyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setVerticalScrollBarEnabled(false);
	}
}
