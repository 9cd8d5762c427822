/*
 * Checks that search keywords are stored per search screen, newest first and without duplicates.
 * next() builds the screen from the recorded start intent and returns its controller, so each
 * screen can be destroyed before the next one opens. The test taps hot words on knowledge search,
 * closes it, expects an empty history on dossier search, then reopens knowledge search and expects
 * the two distinct words with the latest tap first. labels() and tap() read only the children the
 * RecyclerView currently has attached.
 */
package com.obrivex.gravida.shared

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.ui.activity.DossierSearchActivity
import com.obrivex.gravida.ui.activity.KnowledgeSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(AppTestRunner::class)
class SearchHistoryTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = AppTestSupport.useStandIn()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** As AppTestSupport.startNext, but keeps the controller so the screen can be closed. */
    private fun <T : android.app.Activity> next(type: Class<T>): ActivityController<T> {
        // Removes the recorded intent and fails unless it targets the requested class.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup()
    }

    private fun RecyclerView.labels() =
        (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tvContents).text.toString() }

    private fun RecyclerView.tap(word: String) =
        (0 until childCount).map { getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvContents).text.toString() == word }.performClick()

    /** An activity to start screens from, as their callers do. */
    private fun host() = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()

    @Test
    fun keywordsAreKeptPerTableNewestFirstWithoutDuplicates() {
        KnowledgeSearchActivity.start(host())
        var knowledge = next(KnowledgeSearchActivity::class.java)
        val hot = knowledge.get().findViewById<RecyclerView>(R.id.rcvRecommend)
        // The hot-word list must show three chips before any tap.
        AppTestSupport.idleUntil { hot.labels().size == 3 }
        // Results replace the history panel while searching; the next visit shows the history.
        hot.tap("叶酸")
        // Waits until the history panel is no longer visible after the first tap.
        AppTestSupport.idleUntil { knowledge.get().findViewById<android.view.View>(R.id.linearOne).visibility != android.view.View.VISIBLE }
        hot.tap("产检")
        Thread.sleep(650) // past the chip's click throttle
        hot.tap("叶酸")
        // Idles the looper for one second of wall time before the screen is closed.
        val settled = System.currentTimeMillis() + 1000
        AppTestSupport.idleUntil { System.currentTimeMillis() > settled }
        // Destroyed so the next visit builds a new screen and reads the history again.
        knowledge.pause().stop().destroy()

        DossierSearchActivity.start(host())
        val dossier = next(DossierSearchActivity::class.java)
        val until = System.currentTimeMillis() + 1000 // lets its history load come back
        AppTestSupport.idleUntil { System.currentTimeMillis() > until }
        // The knowledge search taps leave the dossier history empty.
        assertTrue(dossier.get().findViewById<RecyclerView>(R.id.rcvHistory).labels().isEmpty())
        dossier.pause().stop().destroy()

        KnowledgeSearchActivity.start(host())
        knowledge = next(KnowledgeSearchActivity::class.java)
        val history = knowledge.get().findViewById<RecyclerView>(R.id.rcvHistory)
        // The word tapped twice appears once and first, as it was tapped last.
        AppTestSupport.idleUntil { history.labels() == listOf("叶酸", "产检") }
        knowledge.pause().stop().destroy()
    }
}
