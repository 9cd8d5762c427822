/*
 * Robolectric tests for the knowledge search screen and the app-wide search screen. Each test
 * types a keyword and waits with AppTestSupport.idleUntil for the adapters to fill. It then reads
 * row text through texts, taps rows, and checks which activity AppTestSupport.startNext hands back
 * and with which extras. The first test also checks that the saved keyword history is still there
 * after the screen is finished and opened again. The second test reuses the four SearchFragment
 * tabs captured by the first find across several keywords.
 */
package com.obrivex.gravida.knowledge

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.ui.activity.FoodsDetailsActivity
import com.obrivex.gravida.ui.activity.HospitalDetailsActivity
import com.obrivex.gravida.ui.activity.KnowledgeSearchActivity
import com.obrivex.gravida.ui.activity.SearchActivity
import com.obrivex.gravida.ui.activity.SpecialDetailsActivity
import com.obrivex.gravida.ui.dialog.PurchaseHintDialog
import com.obrivex.gravida.ui.fragment.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Clicks the view as laid out now, then runs what the click posted. */
private fun View.tap() {
    performClick()
    // Idling the main looper runs whatever the click handler posted, so by return a started intent
    // or an added dialog is already visible to the checks that follow.
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
}

/** The screens' start() calls are made from an activity, as the app makes them. */
private val host get() = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()

/**
 * Reads the text of each laid-out row. Rows are read as children rather than through the adapter,
 * so only bound rows count.
 */
private fun RecyclerView.texts(id: Int): List<String> {
    // A RecyclerView in a test has no children until measured and laid out. The fixed 1080 by 8000
    // pixel size is tall enough that the short lists here bind every row at once.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 8000)
    // A row without the given id yields "" instead of failing, so header, entry and other row
    // types can be compared in one list, as in the seven-row check below.
    return (0 until childCount).map { getChildAt(it).findViewById<TextView>(id)?.text?.toString() ?: "" }
}

/** Knowledge search (hot words, associations, history) and the app-wide search with its tabs. */
@RunWith(AppTestRunner::class)
class SearchTest {
    companion object {
        @BeforeClass @JvmStatic fun standIn() = AppTestSupport.useStandIn()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * start() fires the intent from a host activity, and startNext returns the
     * KnowledgeSearchActivity built for that intent.
     */
    private fun knowledgeSearch(): KnowledgeSearchActivity {
        KnowledgeSearchActivity.start(host)
        return AppTestSupport.startNext(KnowledgeSearchActivity::class.java)
    }

    @Test
    fun hotWordsAssociationsResultsAndHistoryThatOutlivesTheScreen() {
        val search = knowledgeSearch()
        val hot = search.findViewById<RecyclerView>(R.id.rcvRecommend)
        // The hot words load asynchronously, so the wait is on the exact count of three before
        // reading them.
        AppTestSupport.idleUntil { hot.adapter!!.itemCount == 3 }
        assertEquals(listOf("叶酸", "产检", "孕吐"), hot.texts(R.id.tvContents))

        search.findViewById<EditText>(R.id.edtSearch).setText("糖尿")
        // Typing alone, with no search action, brings up the association list in a popup window;
        // the test waits for that popup to be showing.
        AppTestSupport.idleUntil { shadowOf(app).latestPopupWindow?.isShowing == true }
        val words = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The first row echoes the typed keyword. take(4) keeps the check to the leading rows,
        // whatever else the popup lists.
        assertEquals(listOf("搜索\"糖尿\"", "妊娠糖尿病饮食", "妊娠糖尿病运动", "妊娠糖尿病专题"), words.texts(R.id.tvName).take(4))
        // Tapping the echoed keyword runs the search; the two matching articles then fill the
        // result list.
        words.getChildAt(0).tap()
        val results = search.findViewById<RecyclerView>(R.id.mRecyclerView)
        AppTestSupport.idleUntil { results.adapter!!.itemCount == 2 }
        assertEquals(listOf("妊娠糖尿病饮食", "妊娠糖尿病运动"), results.texts(R.id.tvContent))
        // The keyword is saved and the history read back on an io thread of its own.
        val history = search.findViewById<RecyclerView>(R.id.rcvHistory)
        AppTestSupport.idleUntil { history.adapter!!.itemCount == 1 }
        assertEquals(listOf("糖尿"), history.texts(R.id.tvContents))

        // Finishing and starting a fresh instance shows that the history is read back from
        // storage, not held by the old activity.
        search.finish()
        val again = knowledgeSearch().findViewById<RecyclerView>(R.id.rcvHistory)
        AppTestSupport.idleUntil { again.adapter!!.itemCount == 1 }
        assertEquals(listOf("糖尿"), again.texts(R.id.tvContents))
    }

    private fun SearchActivity.find(word: String): List<SearchFragment> {
        // Fires the IME search action as the keyboard would. The result is sorted by the "target"
        // argument so that destructuring at the call site gets the tabs in a fixed order: all,
        // topics, knowledge, hospitals.
        findViewById<EditText>(R.id.edtSearch).apply { setText(word) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppTestSupport.idleUntil { supportFragmentManager.fragments.filterIsInstance<SearchFragment>().size == 4 }
        return supportFragmentManager.fragments.filterIsInstance<SearchFragment>().sortedBy { it.arguments!!.getInt("target") }
    }

    private fun SearchFragment.rows(size: Int): RecyclerView {
        // Waits for the exact item count. The apply then runs texts only to lay the rows out, so
        // callers can use getChildAt on the returned list.
        AppTestSupport.idleUntil { view!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount == size }
        return view!!.findViewById<RecyclerView>(R.id.mRecyclerView).apply { texts(R.id.tvName) }
    }

    private fun SearchFragment.titled(title: String): View {
        val list = view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Lays out again on each poll until the title shows. The index is taken from a fresh read,
        // so it matches the children present at return.
        AppTestSupport.idleUntil { list.texts(R.id.tvName).contains(title) }
        return list.getChildAt(list.texts(R.id.tvName).indexOf(title))
    }

    @Test
    fun allTabGroupsResultsAndOpensTopicsArticlesHospitalsFoodsAndTips() {
        SearchActivity.start(host)
        val search = AppTestSupport.startNext(SearchActivity::class.java)
        val (all, topics, knowledge, hospitals) = search.find("糖尿")
        val rows = all.rows(7)
        // The "all" tab groups results under headers. For "糖尿" that gives seven rows: a header, a
        // topic, a row with no tvName text, another header, two articles and a final blank row.
        assertEquals(listOf("专科", "妊娠糖尿病专题", "", "文章", "妊娠糖尿病饮食", "妊娠糖尿病运动", ""), rows.texts(R.id.tvName))
        assertEquals(listOf("妊娠糖尿病专题", ""), topics.rows(2).texts(R.id.tvName))
        assertEquals(listOf("妊娠糖尿病饮食", "妊娠糖尿病运动", ""), knowledge.rows(3).texts(R.id.tvName))

        // Row 0 is the first group header. Tapping it switches the pager to item 1, the topics tab
        // in the sorted order.
        rows.getChildAt(0).tap()
        assertEquals(1, search.findViewById<ViewPager>(R.id.mViewPager).currentItem)
        rows.getChildAt(1).tap()
        assertEquals("301", AppTestSupport.startNext(SpecialDetailsActivity::class.java).intent.getStringExtra("id"))
        // Row 4 is the first article. Tapping it adds a PurchaseHintDialog to the tab's child
        // fragment manager, and no activity is started.
        rows.getChildAt(4).tap()
        AppTestSupport.idleUntil { all.childFragmentManager.findFragmentByTag(PurchaseHintDialog::class.java.simpleName) != null }
        assertNull(shadowOf(app).peekNextStartedActivity())

        // The fragments captured by the first find are read again here, so each new search must
        // refill those same instances for these waits to end.
        search.find("医院")
        assertEquals(listOf("第一人民医院", ""), hospitals.rows(2).texts(R.id.tvName))
        // For "医院" the all tab has three rows. The row at index 1 is the hospital, which opens
        // HospitalDetailsActivity with hospitalId "2".
        all.rows(3).getChildAt(1).tap()
        assertEquals("2", AppTestSupport.startNext(HospitalDetailsActivity::class.java).intent.getStringExtra("hospitalId"))

        search.find("苹果")
        all.titled("苹果").tap()
        AppTestSupport.startNext(FoodsDetailsActivity::class.java)
        search.find("染发")
        all.titled("染发").tap()
        // The "染发" row also opens FoodsDetailsActivity, and its intent carries tag 9998.
        assertEquals(9998, AppTestSupport.startNext(FoodsDetailsActivity::class.java).intent.getIntExtra("tag", 0))
    }
}
