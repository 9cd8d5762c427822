/*
 * Turns horizontal drags, flings and requested scrolls into integer pixel distances reported to a
 * ScrollingListener. onTouchEvent reports raw drag deltas directly and also feeds the
 * GestureDetector. A fling or smoothScrollBy starts the Scroller and posts MESSAGE_SCROLL, and the
 * Handler callback re-posts itself each step, reporting how far the Scroller's x moved. When that
 * phase finishes, onScrollEnded fires and a MESSAGE_JUSTIFY phase follows, after which onFinished
 * fires. currentOffset, isScrolling and lastTouchX are shared across these paths, so all calls are
 * expected on the thread whose Looper created the Handler.
 */
package com.obrivex.gravida.widget.temperature

import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.Scroller
import kotlin.math.abs

class TemperatureScroller(private val context: Context, private val listener: ScrollingListener) {

    private val gestureListener by lazy {
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
                return true
            }

            override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
                // The fling starts at x 0, so the offset is reset first; a stale value would turn
                // the first step's delta into a large jump.
                currentOffset = 0
                scroller.fling(0, currentOffset, (-velocityX).toInt(), 0, -Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0)
                scheduleAnimationStep()
                return true
            }
        }
    }

    private val gestureDetector by lazy {
        GestureDetector(context, gestureListener).apply {
            setIsLongpressEnabled(true)
        }
    }

    private val scroller by lazy {
        return@lazy Scroller(context).apply {
            setFriction(0.05f)
        }
    }

    private var currentOffset = 0
    private var isScrolling = false
    private var lastTouchX = 0f

    private var animationHandler: Handler = Handler(object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            scroller.computeScrollOffset()
            val currentX = scroller.currX
            // Reported as previous minus current x. The fling velocity is negated, so the delta
            // keeps the finger's direction, but smoothScrollBy(100) moves x from 0 to 100 and so
            // reports deltas summing to -100.
            val delta = currentOffset - currentX
            currentOffset = currentX

            if (delta != 0) {
                listener.onScrolled(delta)
            }

            // scrolling is not finished when it comes to final X
            // so, finish it manually
            if (abs(currentX - scroller.finalX) < 1) {
                currentOffset = scroller.finalX
                scroller.forceFinished(true)
            }

            // The step re-posts itself with no delay, so the pace is set only by the message
            // queue.
            if (!scroller.isFinished) {
                msg.target.sendEmptyMessage(msg.what)
            } else if (msg.what == MESSAGE_SCROLL) {
                listener.onScrollEnded()
                // If the listener calls smoothScrollBy inside onScrollEnded, this cancels its
                // MESSAGE_SCROLL, but the JUSTIFY steps keep driving that Scroller until it
                // finishes.
                scheduleAnimation(MESSAGE_JUSTIFY)
            } else {
                notifyScrollStopped()
            }
            return true
        }
    })


    /**
     * Scrolling listener
     */
    interface ScrollingListener {
        /**
         * Scrolling started
         */
        fun onStarted()

        /**
         * Scrolling is in process
         * @param distance distance to scroll
         */
        fun onScrolled(distance: Int)

        /**
         * Scrolling ended
         */
        fun onScrollEnded()

        /**
         * Scrolling is finished
         */
        fun onFinished()
    }

    /**
     * Processes touch event
     * @param event
     */
    fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.x
                // A new touch stops any fling and pending steps. isScrolling is left as it is, so
                // onStarted is not repeated for a scroll already in progress.
                scroller.forceFinished(true)
                cancelAnimation()
            }
            MotionEvent.ACTION_MOVE -> {
                // The difference is truncated, and lastTouchX only advances when it is nonzero.
                // For example, three moves of 0.4 px add up to 1.2, which reports 1 and drops the
                // remaining 0.2.
                val diff = (event.x - lastTouchX).toInt()
                if (diff != 0) {
                    if (!isScrolling) {
                        isScrolling = true
                        listener.onStarted()
                    }
                    listener.onScrolled(diff)
                    lastTouchX = event.x
                }
            }
        }
        // The detector returns true on ACTION_UP only when it detects a fling. Otherwise the drag
        // ends here.
        if (!gestureDetector.onTouchEvent(event) && event.action == MotionEvent.ACTION_UP) {
            listener.onScrollEnded()
            scheduleAnimation(MESSAGE_JUSTIFY)
        }
        return true
    }

    /**
     * Set cancel animation
     */
    fun cancelAnimation() {
        animationHandler.removeMessages(MESSAGE_SCROLL)
        animationHandler.removeMessages(MESSAGE_JUSTIFY)
    }

    /**
     * Set schedule animation handler
     * @param message
     */
    fun scheduleAnimation(message: Int) {
        // Clearing both message types first keeps a single step chain in the queue.
        cancelAnimation()
        animationHandler.sendEmptyMessage(message)
    }

    /**
     * Scrolls smoothly by the given distance
     * @param distance
     * @param time
     */
    fun smoothScrollBy(distance: Int, time: Int) {
        scroller.forceFinished(true)
        currentOffset = 0
        // A time of 0 falls back to 400 ms.
        val duration = if (time != 0) time else SCROLLING_DURATION
        scroller.startScroll(0, 0, distance, 0, duration)
        scheduleAnimation(MESSAGE_SCROLL)
        if (!isScrolling) {
            isScrolling = true
            listener.onStarted()
        }
    }

    private fun notifyScrollStopped() {
        // The flag makes onFinished fire at most once after each onStarted.
        if (isScrolling) {
            listener.onFinished()
            isScrolling = false
        }
    }

    private fun scheduleAnimationStep() {
        scheduleAnimation(MESSAGE_SCROLL)
    }

    companion object {
        private const val MESSAGE_SCROLL = 0
        private const val MESSAGE_JUSTIFY = 1

        private const val SCROLLING_DURATION = 400
    }
}
