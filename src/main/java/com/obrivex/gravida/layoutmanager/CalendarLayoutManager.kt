package com.obrivex.gravida.layoutmanager

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal day strip that snaps a day to the centre and reports it once scrolling stops.
 */
class CalendarLayoutManager(context: Context, private val onItemSelected: (View, Int) -> Unit) :
    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {

    private val snapHelper = LinearSnapHelper()

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        snapHelper.attachToRecyclerView(view)
    }

    /**
     * The centred item's position, or NO_POSITION while nothing is laid out.
     */
    fun getCurrentPosition(): Int {
        val snapView = snapHelper.findSnapView(this) ?: return RecyclerView.NO_POSITION
        return getPosition(snapView)
    }

    override fun onScrollStateChanged(state: Int) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val snapView = snapHelper.findSnapView(this) ?: return
            onItemSelected(snapView, getPosition(snapView))
        }
    }
}
