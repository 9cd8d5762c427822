package com.obrivex.gravida

import android.app.Activity
import android.app.Instrumentation
import org.robolectric.DefaultTestLifecycle
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.TestLifecycle
import org.robolectric.util.ReflectionHelpers
import java.lang.reflect.Method

/**
 * Robolectric's runner, but a test's activities are destroyed when it ends. Robolectric would keep them alive, and
 * the answers to their requests still in flight would reach the main looper after the test, where the next test's
 * setup runs them (and the layout frames they ask for) before its application exists. Destroyed as the system
 * would destroy them, their presenters dispose of their requests (BaseMVPActivity.onDestroy,
 * BaseMVPFragment.onDestroyView), so nothing of theirs is posted any more; what they posted already goes when
 * Robolectric resets the loopers next.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun getTestLifecycleClass(): Class<out TestLifecycle> = ClosesScreens::class.java

    class ClosesScreens : DefaultTestLifecycle() {
        override fun afterTest(method: Method) {
            super.afterTest(method)
            // every activity the test's controllers created and did not destroy, as Robolectric records them
            ReflectionHelpers.getField<Map<*, *>>(RuntimeEnvironment.getActivityThread(), "mActivities").values
                .map { ReflectionHelpers.getField<Activity>(it, "activity") }
                .filter { !it.isDestroyed }
                .forEach { Instrumentation().callActivityOnDestroy(it) }
        }
    }
}
