/*
 * Robolectric tests for the Knowledge tab of the main screen: the stage's type list and topic
 * grid, topic articles, the stage popup, tab label contrast and the search icon. knowledgeTab logs
 * in, opens the tab and drops any activity started along the way. It then waits for the first
 * stage's two types. Fragments are found at any nesting depth by a recursive search, and lists are
 * read after a fixed-size layout.
 */
package com.obrivex.gravida.knowledge

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.ui.activity.ArticleDetailsActivity
import com.obrivex.gravida.ui.activity.KnowledgeMultipleActivity
import com.obrivex.gravida.ui.activity.KnowledgeSearchActivity
import com.obrivex.gravida.ui.activity.MainActivity
import com.obrivex.gravida.ui.fragment.ArticleImgFragment
import com.obrivex.gravida.ui.fragment.KnowledgeFragment
import com.obrivex.gravida.ui.fragment.KnowledgeMultipleFragment
import com.obrivex.gravida.ui.fragment.PregnancyIngFragment
import com.obrivex.gravida.ui.fragment.ReadyPregnancyBasicsFragment
import com.obrivex.gravida.ui.fragment.ReadyPregnancyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Clicks the view as laid out now, then runs what the click posted. */
private fun View.tap() {
    performClick()
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
}

/** Lays the list out and returns the texts of its rows' [id] views. */
private fun RecyclerView.texts(id: Int): List<String> {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 5000)
    return (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }
}

/** The first opaque colour drawn behind the view: its own or an ancestor's background, else the window's. */
private fun View.backdrop(): Int {
    var v: View? = this
    while (v != null) {
        (v.background as? ColorDrawable)?.color?.let { if (Color.alpha(it) == 255) return it }
        v = v.parent as? View
    }
    return Color.WHITE
}

/**
 * Returns only children that exist after layout, so texts() must run first; an index past them
 * gives null.
 */
private fun RecyclerView.row(i: Int): View = getChildAt(i)

/**
 * Depth-first in fragment-manager order: each fragment is checked, then its child fragments,
 * before moving on to the next sibling.
 */
private fun <T : Fragment> search(type: Class<T>, list: List<Fragment>): T? =
    list.firstNotNullOfOrNull { if (type.isInstance(it)) type.cast(it) else search(type, it.childFragmentManager.fragments) }

private inline fun <reified T : Fragment> FragmentActivity.fragment(): T? = search(T::class.java, supportFragmentManager.fragments)

@RunWith(AppTestRunner::class)
class KnowledgeTabTest {
    companion object {
        @BeforeClass @JvmStatic fun standIn() = AppTestSupport.useStandIn()
    }

    /** Logs in, opens the Knowledge tab and waits for the first stage's types. */
    private fun knowledgeTab(): MainActivity {
        AppTestSupport.login()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.nvKnowledge).tap()
        // Each call pops one started activity, so the loop empties the queue and later startNext
        // calls see only screens the test opens.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit // MainActivity's permission request
        AppTestSupport.idleUntil { main.fragment<ReadyPregnancyBasicsFragment>()?.view?.findViewById<RecyclerView>(R.id.rcvLeft)?.adapter?.itemCount == 2 }
        return main
    }

    @Test
    fun typesOfTheStageOpenTheArticlesOfATopic() {
        val main = knowledgeTab()
        val basics = main.fragment<ReadyPregnancyBasicsFragment>()!!.view!!
        val types = basics.findViewById<RecyclerView>(R.id.rcvLeft)
        val grid = basics.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertEquals(listOf("备孕知识", "男性备孕"), types.texts(R.id.tvType))
        assertEquals(listOf("营养", "检查"), grid.texts(R.id.tvType))

        grid.row(1).tap()
        val multiple = AppTestSupport.startNext(KnowledgeMultipleActivity::class.java)
        assertEquals("备孕知识", multiple.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(1, multiple.findViewById<ViewPager>(R.id.mViewPager).currentItem)
        AppTestSupport.idleUntil { multiple.fragment<KnowledgeMultipleFragment>()?.view?.findViewById<RecyclerView>(R.id.mRecyclerView)?.adapter?.itemCount == 1 }
        val articles = multiple.supportFragmentManager.fragments.filterIsInstance<KnowledgeMultipleFragment>()
            .first { it.userVisibleHint }.view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertEquals(listOf("孕前检查做哪些"), articles.texts(R.id.tvContent))

        articles.row(0).tap()
        val details = AppTestSupport.startNext(ArticleDetailsActivity::class.java)
        assertTrue(details.supportFragmentManager.fragments.single() is ArticleImgFragment)
    }

    @Test
    fun aTypeWithoutTopicsShowsEmptyAndTheStagePopupSwitchesToPregnancy() {
        val main = knowledgeTab()
        val basics = main.fragment<ReadyPregnancyBasicsFragment>()!!.view!!
        val grid = basics.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Laid out first so that row(1) exists to be tapped.
        basics.findViewById<RecyclerView>(R.id.rcvLeft).apply { texts(R.id.tvType) }.row(1).tap()
        assertEquals(View.GONE, grid.visibility)

        val knowledge = main.fragment<KnowledgeFragment>()!!.view!!
        knowledge.findViewById<View>(R.id.tvTitle).tap()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val stages = popup.contentView.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertEquals(listOf("备孕", "孕中"), stages.texts(R.id.tvName))
        stages.row(1).tap()
        AppTestSupport.idleUntil { main.fragment<PregnancyIngFragment>()?.isVisible == true }
        assertEquals("孕中", knowledge.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertTrue(main.fragment<ReadyPregnancyFragment>()!!.isHidden)
        assertTrue(!popup.isShowing)
    }

    @Test
    fun theStageTitleAndTabLabelsReadAndTheSearchIconOpensTheSearch() {
        val main = knowledgeTab()
        val knowledge = main.fragment<KnowledgeFragment>()!!.view!!
        assertEquals("备孕", knowledge.findViewById<TextView>(R.id.tvTitle).text.toString())
        val tabs = main.fragment<ReadyPregnancyFragment>()!!.view!!.findViewById<SlidingTabLayout>(R.id.mSlidingTabLayout)
        for (i in 0 until tabs.tabCount) {
            val label = tabs.getTitleView(i)
            // Each tab label must reach a contrast ratio of at least 2.0 against the first opaque
            // colour behind it. The label text is the failure message.
            assertTrue(label.text.toString(), ColorUtils.calculateContrast(label.currentTextColor, label.backdrop()) >= 2.0)
        }
        val search = knowledge.findViewById<ImageView>(R.id.ivRight)
        // The search icon must have a laid-out size and a drawable before its tap is checked to
        // open the search screen.
        assertTrue(search.width > 0 && search.height > 0 && search.drawable != null)
        search.tap()
        AppTestSupport.startNext(KnowledgeSearchActivity::class.java)
    }
}
