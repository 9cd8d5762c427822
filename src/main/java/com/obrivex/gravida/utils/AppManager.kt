/*
 * Tracks activities that callers register on a single shared stack, and can finish one activity,
 * every activity of a class, or all of them before ending the process. One instance is created
 * lazily through double-checked locking on a volatile field. Only activities passed to
 * pushActivity are tracked.
 */
package com.obrivex.gravida.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import java.util.Stack

class AppManager private constructor() {

    val activityStack: Stack<Activity> by lazy {
        Stack<Activity>()
    }

    /**
     * 关闭指定的Activity
     */
    fun finishActivityOfClass(cls: Class<*>) {
        // Loops over a copy because finishActivity removes from the stack, and the Vector-backed
        // iterator would otherwise throw ConcurrentModificationException. The exact-class
        // comparison means subclasses of cls are not matched.
        for (activity in activityStack.toList()) {
            if (activity.javaClass == cls)
                finishActivity(activity)
        }
    }

    @SuppressLint("MissingPermission")
    fun exitApp(context: Context) {
        try {
            // The steps are to finish the tracked activities, kill this package's background
            // processes and then System.exit(0). If any exception is thrown, it is only printed
            // and the process keeps running.
            finishAllActivities()
            val activityMgr = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityMgr.killBackgroundProcesses(context.packageName)
            System.exit(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun finishAllActivities() {
        // Finishes every entry first and clears the stack once at the end, so nothing is removed
        // while the loop runs.
        for (activity in activityStack)
            activity.finish()
        activityStack.clear()
    }

    fun pushActivity(activity: Activity) {
        // Duplicates are not checked. Pushing the same activity twice leaves two entries, and
        // finishActivity removes only the first one.
        activityStack.add(activity)
    }

    fun finishActivity(activity: Activity) {
        activityStack.remove(activity)
        activity.finish()
    }

    companion object {

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: AppManager? = null

        /**
         * Reads the volatile field without a lock first, then reads it again under the companion's
         * lock, so concurrent first calls create only one AppManager.
         */
        fun getInstance(): AppManager {
            var current = instance
            if (current == null) {
                synchronized(this) {
                    current = instance
                    if (current == null) {
                        current = AppManager()
                        instance = current
                    }
                }
            }
            // current is non-null on every path that reaches here, so !! cannot throw.
            return current!!
        }
    }
}
