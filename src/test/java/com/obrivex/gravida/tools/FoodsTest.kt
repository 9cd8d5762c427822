/*
 * Walks the eat and do catalogs under Robolectric: from the catalog to a category's tips list and
 * on to the detail screen. It also tests search from each entry point and the correction form.
 * Each step starts the screen the previous click launched, through AppTestSupport.startNext, and
 * waits for its RecyclerView adapter to reach an expected count before reading rows. Rows are read
 * by scrolling to each position, so lists longer than the screen still bind. The lazy host
 * activity only serves to start the first screen of each flow.
 */
package com.obrivex.gravida.tools

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.ui.activity.CanDoneActivity
import com.obrivex.gravida.ui.activity.CanEatActivity
import com.obrivex.gravida.ui.activity.DoneTypeActivity
import com.obrivex.gravida.ui.activity.EatTypeActivity
import com.obrivex.gravida.ui.activity.ErrorCorrectionActivity
import com.obrivex.gravida.ui.activity.FoodsDetailsActivity
import com.obrivex.gravida.ui.activity.FoodsSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(AppTestRunner::class)
class FoodsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = AppTestSupport.useStandIn()
    }

    private val app: android.app.Activity by lazy { org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get() }

    /**
     * Scrolls first and then waits, since only rows near the scroll position have a bound view
     * holder.
     */
    private fun RecyclerView.item(i: Int): View {
        scrollToPosition(i)
        AppTestSupport.idleUntil { findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Blocks until the adapter holds exactly count items, so an assertion never reads a list that
     * is still loading.
     */
    private fun Activity.list(count: Int): RecyclerView =
        findViewById<RecyclerView>(R.id.mRecyclerView).also { rv -> AppTestSupport.idleUntil { rv.adapter!!.itemCount == count } }

    /**
     * The default range covers every item; the detail tests pass a range to skip the header row
     * and the rows after the sections.
     */
    private fun RecyclerView.texts(id: Int, range: IntRange = 0 until adapter!!.itemCount) =
        range.map { item(it).findViewById<TextView>(id).text.toString() }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Sets the text and then fires the keyboard search action, which is what starts a search here
     * rather than a button.
     */
    private fun Activity.search(words: String) {
        findViewById<EditText>(R.id.edtSearch).setText(words)
        findViewById<EditText>(R.id.edtSearch).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun eatCatalogOpensTipsAndDetails() {
        CanEatActivity.start(app)
        val catalog = AppTestSupport.startNext(CanEatActivity::class.java).list(2)
        assertEquals(listOf("水果", "蔬菜"), catalog.texts(R.id.tvName))
        catalog.item(0).performClick()
        val tips = AppTestSupport.startNext(EatTypeActivity::class.java)
        assertEquals("水果", tips.text(R.id.tvTitle))
        val rows = tips.list(2)
        assertEquals(listOf("香蕉", "苹果"), rows.texts(R.id.tvName))
        // The three audience labels are read from the first row in view order: pregnant,
        // postpartum, breastfeeding.
        assertEquals(listOf("孕妇", "产妇", "哺乳"), listOf(R.id.tvGravida, R.id.tvMaternal, R.id.tvLactation).map { rows.item(0).findViewById<TextView>(it).text.toString() })
        // Food rows show the baby label.
        assertEquals(View.VISIBLE, rows.item(0).findViewById<View>(R.id.tvBaby).visibility)
        rows.item(0).performClick()
        val details = AppTestSupport.startNext(FoodsDetailsActivity::class.java)
        assertEquals("香蕉", details.text(R.id.tvTitle))
        // header, four groups, three texts, disclaimer, then the correction row
        val sections = details.list(10)
        // Rows 1..4 are the four audience groups; row 0 is the header.
        assertEquals(listOf("孕妇", "产妇", "哺乳", "宝宝"), sections.texts(R.id.tvTitle, 1..4))
        assertEquals(listOf("慎吃", "能吃", "能吃", "能吃"), sections.texts(R.id.tvCan, 1..4))
        // Rows 5..7 are the three texts; the disclaimer and correction rows come after them.
        assertEquals(listOf("温馨提示", "购买攻略", "功效"), sections.texts(R.id.tvTitle, 5..7))
    }

    @Test
    fun doCatalogOpensTipsAndDetails() {
        CanDoneActivity.start(app)
        val catalog = AppTestSupport.startNext(CanDoneActivity::class.java).list(2)
        assertEquals(listOf("日常生活", "运动"), catalog.texts(R.id.tvName))
        catalog.item(0).performClick()
        val tips = AppTestSupport.startNext(DoneTypeActivity::class.java)
        assertEquals("日常生活", tips.text(R.id.tvTitle))
        val rows = tips.list(2)
        assertEquals(listOf("泡温泉", "染发"), rows.texts(R.id.tvName))
        assertEquals("孕期", rows.item(0).findViewById<TextView>(R.id.tvGravida).text.toString())
        // Unlike food rows, rows in the do catalog hide the baby label.
        assertEquals(View.GONE, rows.item(0).findViewById<View>(R.id.tvBaby).visibility)
        rows.item(1).performClick()
        val details = AppTestSupport.startNext(FoodsDetailsActivity::class.java)
        assertEquals("染发", details.text(R.id.tvTitle))
        // header, three periods, disclaimer, then the correction row
        val sections = details.list(6)
        assertEquals(listOf("孕期", "月子期", "哺乳期"), sections.texts(R.id.tvTitle, 1..3))
        assertEquals(listOf("禁止", "禁止", "慎做"), sections.texts(R.id.tvCan, 1..3))
    }

    @Test
    fun searchesAskTheirOwnTipsAndCatalog() {
        CanEatActivity.start(app)
        AppTestSupport.startNext(CanEatActivity::class.java).findViewById<View>(R.id.tvSearch).performClick()
        val eat = AppTestSupport.startNext(FoodsSearchActivity::class.java)
        assertEquals("请输入食物名称查找", eat.findViewById<EditText>(R.id.edtSearch).hint.toString())
        eat.search("")
        // An empty query is refused with a toast and no search runs.
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast())
        eat.search("赤根")
        // The single match is named differently from the query, so the search matches on more than
        // the visible name.
        assertEquals(listOf("菠菜"), eat.list(1).texts(R.id.tvName))

        CanDoneActivity.start(app)
        AppTestSupport.startNext(CanDoneActivity::class.java).findViewById<View>(R.id.tvSearch).performClick()
        val done = AppTestSupport.startNext(FoodsSearchActivity::class.java)
        assertEquals("请输入行为/事项名称查找", done.findViewById<EditText>(R.id.edtSearch).hint.toString())
        done.search("游泳")
        val found = done.list(1)
        assertEquals(listOf("游泳"), found.texts(R.id.tvName))
        found.item(0).performClick()
        assertEquals("游泳", AppTestSupport.startNext(FoodsDetailsActivity::class.java).text(R.id.tvTitle))

        // from a catalog, the search finds its foods and stays inside it: no vegetables among fruit
        EatTypeActivity.start(app, com.obrivex.gravida.entity.response.EatBigBeen().apply { id = "1"; name = "水果" })
        AppTestSupport.startNext(EatTypeActivity::class.java).findViewById<View>(R.id.ivRight).performClick()
        val fruit = AppTestSupport.startNext(FoodsSearchActivity::class.java)
        fruit.search("香蕉")
        assertEquals(listOf("香蕉"), fruit.list(1).texts(R.id.tvName))
        fruit.search("菜")
        // A query with no match inside the category hides the list and leaves its adapter empty.
        AppTestSupport.idleUntil { fruit.findViewById<View>(R.id.mRecyclerView).visibility == View.GONE }
        assertEquals(0, fruit.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount)
    }

    @Test
    fun correctionNeedsReasonAndTextThenSubmits() {
        CanEatActivity.start(app)
        AppTestSupport.startNext(CanEatActivity::class.java).list(2).item(1).performClick()
        val rows = AppTestSupport.startNext(EatTypeActivity::class.java).list(1)
        rows.item(0).performClick()
        val details = AppTestSupport.startNext(FoodsDetailsActivity::class.java).list(10)
        // Row 9 is the last of the ten detail rows, the one holding the correction link.
        details.item(9).findViewById<View>(R.id.tvError).performClick()
        val correction = AppTestSupport.startNext(ErrorCorrectionActivity::class.java)
        val reasons = correction.findViewById<RecyclerView>(R.id.rcvReason).also { rv -> AppTestSupport.idleUntil { rv.adapter!!.itemCount == 5 } }
        assertEquals(listOf("内容有误", "图片有误", "分类有误", "信息过时", "其他"), reasons.texts(R.id.tvContent))
        val submit = correction.findViewById<View>(R.id.tvRight)
        submit.performClick()
        assertEquals("请选择原因！", ShadowToast.getTextOfLatestToast())
        reasons.item(1).findViewById<View>(R.id.tvContent).performClick()
        // Idles briefly so the adapter can re-bind the tapped reason as selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(reasons.item(1).findViewById<View>(R.id.tvContent).isSelected)
        submit.performClick()
        assertEquals("请输入纠错内容！", ShadowToast.getTextOfLatestToast())
        correction.findViewById<EditText>(R.id.edtContent).setText("图片不是菠菜")
        submit.performClick()
        // After a valid submit the screen finishes, and the success toast is checked once it is
        // closing.
        AppTestSupport.idleUntil { correction.isFinishing }
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast())
    }
}
