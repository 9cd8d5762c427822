/*
 * Shows months as horizontally swiped pages backed by CalendarAdapter, starting at position 1000,
 * the current month. A PagerSnapHelper subclass picks the page that a fling or drag settles on and
 * hands it to reportMove, which compares it with centerPosition, shifts selectedTime by one month
 * and tells onScrollListener the new window. Choosing a date inside a month also overwrites
 * selectedTime, so the next swipe counts from that date. The type attribute must be read before
 * the adapter is first touched, because the lazy adapter captures it at that moment.
 */
package com.dratetix.lib_calendarview.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import com.dratetix.lib_calendarview.R
import com.dratetix.lib_calendarview.entity.DayAttrsBeen
import com.dratetix.lib_calendarview.entity.DayBeen
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * vue calendrier
 *
 */
class CalendarView : RecyclerView {
    /**
     * Starts at the current time, so the first swipe counts from today.
     */
    private var selectedTime: Long = System.currentTimeMillis()
    /**
     * Matches the initial scrollToPosition(1000), so the first swipe is compared against the
     * starting page.
     */
    private var centerPosition: Int = 1000
    // type lu depuis l'attribut CalendarView_type
    private var type = 0

    constructor(context: Context) : this(context, null) {
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // attrs is null when the view is built in code, which leaves type at 0.
        attrs?.let {
            val obtainStyledAttributes =
                context.obtainStyledAttributes(attrs, R.styleable.CalendarView)
            // Only attributes present in the XML are iterated, and any besides CalendarView_type
            // are ignored.
            for (index in 0 until obtainStyledAttributes.indexCount) {
                val item = obtainStyledAttributes.getIndex(index)
                if (item == R.styleable.CalendarView_type)
                    type = obtainStyledAttributes.getInt(item, 0)
            }
            // A TypedArray must be recycled once it has been read.
            obtainStyledAttributes.recycle()
        }
        // The layout is horizontal, so the snap helper pages left and right between months.
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        object : PagerSnapHelper() {
            override fun findTargetSnapPosition(
                layoutManager: RecyclerView.LayoutManager,
                velocityX: Int,
                velocityY: Int
            ): Int {
                // NO_POSITION is kept when the list is empty or no child is laid out.
                var targetSnapPosition = RecyclerView.NO_POSITION
                val itemCount = layoutManager.itemCount
                if (itemCount != 0) {
                    var snapView: View? = null
                    if (layoutManager.canScrollVertically()) {
                        snapView = findStartView(layoutManager, OrientationHelper.createVerticalHelper(layoutManager))
                    } else if (layoutManager.canScrollHorizontally()) {
                        snapView = findStartView(layoutManager, OrientationHelper.createHorizontalHelper(layoutManager))
                    }
                    val currentPosition: Int

                    if (snapView != null) {
                        currentPosition = layoutManager.getPosition(snapView)

                        if (currentPosition != RecyclerView.NO_POSITION) {
                            // Positive velocity counts as forward: with velocityX 2500 in a
                            // left-to-right layout, page 1000 targets 1001, while zero or negative
                            // velocity stays on the start view's page.
                            val forwardDirection: Boolean
                            if (layoutManager.canScrollHorizontally()) {
                                // le sens horizontal
                                forwardDirection = velocityX > 0
                            } else {
                                // le sens vertical
                                forwardDirection = velocityY > 0
                            }
                            var reverseLayout = false
                            // The scroll vector toward the last item is negative on an axis when
                            // the layout is reversed, so forward then means a lower position.
                            if (layoutManager is RecyclerView.SmoothScroller.ScrollVectorProvider) {

                                val vectorProvider = layoutManager as RecyclerView.SmoothScroller.ScrollVectorProvider
                                val vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1)
                                if (vectorForEnd != null) {
                                    reverseLayout = vectorForEnd.x < 0 || vectorForEnd.y < 0
                                }
                            }
                            targetSnapPosition = if (reverseLayout) {
                                if (forwardDirection) currentPosition - 1 else currentPosition
                            } else {
                                if (forwardDirection) currentPosition + 1 else currentPosition
                            }
                        }
                    }
                }

                // Reported before the scroll runs, so listeners hear of the new month as the fling
                // starts.
                reportMove(targetSnapPosition)

                return targetSnapPosition
            }

            // PagerSnapHelper's own findStartView is private: the child whose start edge comes first.
            private fun findStartView(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): View? =
                (0 until layoutManager.childCount).mapNotNull { layoutManager.getChildAt(it) }.minByOrNull { helper.getDecoratedStart(it) }

            // A drag released without a fling snaps here, so the page reached is reported too.
            override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
                // When a fling has settled, the snapped position already equals centerPosition, so
                // reportMove adds no second report.
                val snapView = super.findSnapView(layoutManager)
                if (snapView != null) {
                    val position = layoutManager.getPosition(snapView)
                    if (position != RecyclerView.NO_POSITION) reportMove(position)
                }
                return snapView
            }

            private fun reportMove(targetSnapPosition: Int) {
                // A backward move reports a window from selectedTime, which then moves to startTime.
                // For example, from the 15th of March, startTime is the 15th of February and endTime
                // the 15th of January, so endTime is earlier than startTime.
                if (centerPosition > targetSnapPosition) {
                    val calendar = Calendar.getInstance()
                    calendar.clear()
                    calendar.time = Date(selectedTime)
                    calendar.add(Calendar.MONTH, -1)
                    val startTime = calendar.time.time
                    calendar.add(Calendar.MONTH, -1)
                    val endTime = calendar.time.time
                    selectedTime = startTime
                    onScrollListener?.onScroll(startTime, endTime)
                } else if (centerPosition < targetSnapPosition) {
                    // Forward mirrors the backward case: from the 15th of March, startTime is the
                    // 15th of April and endTime the 15th of May.
                    val calendar = Calendar.getInstance()
                    calendar.clear()
                    calendar.time = Date(selectedTime)
                    calendar.add(Calendar.MONTH, 1)
                    val startTime = calendar.time.time
                    calendar.add(Calendar.MONTH, 1)
                    val endTime = calendar.time.time
                    selectedTime = startTime
                    onScrollListener?.onScroll(startTime, endTime)
                }
                // Saved so the next move compares against it. Snapping back to the same page
                // reports nothing.
                centerPosition = targetSnapPosition
            }
        }.attachToRecyclerView(this)
        // Reading the adapter here creates it lazily, after type has been read above.
        adapter = calendarAdapter
        (layoutManager as LinearLayoutManager).scrollToPosition(1000)
    }

    /**
     * Forwards page clicks to listener and turns a selected date into selectedTime.
     */
    private val calendarAdapter: CalendarAdapter by lazy {
        CalendarAdapter(
            context,
            type,
            onItemClick = { item, month, index ->
                listener?.onItemClick(item, month, index)
            }, onSelectDate = {
                var time: Long = 0
                try {
                    // The date text is read as yyyy-MM-dd; if parsing throws, the trace is printed
                    // and selectedTime becomes 0.
                    time = SimpleDateFormat(
                        "yyyy-MM-dd",
                        Locale.CHINA
                    ).parse(it.date).time
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                selectedTime = time
            })
    }

    fun setSpecialMap(map: LinkedHashMap<String, DayAttrsBeen>) {
        // Rebinds every month page with the new map.
        calendarAdapter.setSpecialMap(map)
    }

    interface OnItemClickListener {
        /**
         * month receives the adapter page position, not a calendar month.
         */
        fun onItemClick(item: DayBeen, month: Int, index: Int)
    }

    /**
     * Both listeners are optional, and a call is skipped while its listener is unset.
     */
    var listener: OnItemClickListener? = null
    var onScrollListener: OnScrollListener? = null

    interface OnScrollListener {
        /**
         * Times are epoch milliseconds; reportMove sets their order for each direction.
         */
        fun onScroll(startTime: Long, endTime: Long)
    }

    companion object

}
