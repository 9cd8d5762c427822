/*
 * Checks the tools tab of MainActivity: the two tool grids it loads, the editable "my tools" list,
 * and the screen each tile opens. toolsTab builds MainActivity, switches to the tools page and
 * waits until both grids are filled, and every test starts from there. In edit mode the corner
 * button adds or removes tools. drag reorders my tools by calling ItemTouchHelper's callback
 * directly, because Robolectric cannot perform a real touch drag. Launches are read from the host
 * activity's started intents, and calculators are then built with the intent that was read.
 */
package com.obrivex.gravida.tools

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.ui.activity.*
import com.obrivex.gravida.ui.fragment.CalculatorHeightFragment
import com.obrivex.gravida.ui.fragment.CalculatorNTFragment
import com.obrivex.gravida.ui.fragment.CalculatorOvulationFragment
import com.obrivex.gravida.ui.fragment.CalculatorVomitFragment
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(AppTestRunner::class)
class ToolsTabTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = AppTestSupport.useStandIn()
    }

    private val app: android.app.Activity by lazy { org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get() }

    private fun toolsTab(): View {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.nvTools).performClick()
        // Page 1 of the pager's adapter is the tools fragment; its view exists once the tab has
        // been selected.
        val tab = (main.findViewById<ViewPager>(R.id.mUnScrollViewPager).adapter as FragmentPagerAdapter).getItem(1).view!!
        AppTestSupport.idleUntil {
            // The ten pregnancy tiles and five preparation tiles load asynchronously, so this
            // waits for both counts.
            tab.findViewById<RecyclerView>(R.id.rcvPregnancy).adapter!!.itemCount == 10 &&
                tab.findViewById<RecyclerView>(R.id.rcvReadyPregnancy).adapter!!.itemCount == 5
        }
        return tab
    }

    private fun RecyclerView.item(i: Int): View {
        scrollToPosition(i)
        AppTestSupport.idleUntil { findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun RecyclerView.names(id: Int) = (0 until adapter!!.itemCount).map { item(it).findViewById<TextView>(id).text.toString() }

    /** Throttled views take a click only 600 ms after their last one. */
    private fun View.tap() {
        // Idles the looper, then waits 650 ms of real time so the 600 ms throttle is over before
        // clicking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(650)
        performClick()
    }

    /** Drags my tool at [from] onto [to], as ItemTouchHelper does. */
    private fun RecyclerView.drag(from: Int, to: Int) {
        // The ItemTouchHelper attached to the list is taken as its first item decoration.
        val helper = getItemDecorationAt(0) as ItemTouchHelper
        // The callback is a private field of ItemTouchHelper, so reflection is used to read it.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // Calls onMove with the two holders, as a drag over the target would; both positions must
        // already be bound.
        callback.onMove(this, findViewHolderForAdapterPosition(from)!!, findViewHolderForAdapterPosition(to)!!)
    }

    private fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    /** The calculator each tool name stands for: screen title and fragment. */
    private val calculators = mapOf(
        "排卵期计算器" to ("排卵期计算器" to CalculatorOvulationFragment::class.java),
        "胎儿体重" to ("胎儿体重计算器" to CalculatorHeightFragment::class.java),
        "NT计算器" to ("NT百分位计算器" to CalculatorNTFragment::class.java),
        "呕吐程度" to ("孕早期恶心呕吐程度计算器" to CalculatorVomitFragment::class.java)
    )

    /**
     * The tool name is passed as the assertion message, so a failure shows which tile opened the
     * wrong title or fragment.
     */
    private fun assertOpensCalculator(name: String, intent: Intent) {
        val calc = Robolectric.buildActivity(ToolsCalculatorActivity::class.java, intent).setup().get()
        assertEquals(name, calculators.getValue(name).first, calc.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(name, calculators.getValue(name).second, calc.supportFragmentManager.findFragmentById(R.id.flContent)!!.javaClass)
    }

    @Test
    fun gridsComeFromAssetsAndMyToolsStartsWithPlaceholder() {
        val tab = toolsTab()
        assertEquals(listOf("经期记录", "体温记录", "体重评估", "个人档案", "排卵期计算器"),
            tab.findViewById<RecyclerView>(R.id.rcvReadyPregnancy).names(R.id.tvToolsName))
        assertEquals(listOf("能不能吃", "能不能做", "胎儿体重", "NT计算器", "呕吐程度", "B超解释", "数胎动", "计宫缩", "待产包", "产检表"),
            tab.findViewById<RecyclerView>(R.id.rcvPregnancy).names(R.id.tvToolsName))
        val mine = tab.findViewById<RecyclerView>(R.id.rcvMineTools)
        assertEquals(1, mine.adapter!!.itemCount)
        // A new install has no tools chosen, so the list shows a single empty-placeholder row.
        assertEquals(R.layout.item_my_tools_empty, mine.adapter!!.getItemViewType(0))
    }

    @Test
    fun editModeAddsEachToolOnceAndDragReordersWhatOpens() {
        val tab = toolsTab()
        val right = tab.findViewById<TextView>(R.id.tvRight)
        val ready = tab.findViewById<RecyclerView>(R.id.rcvReadyPregnancy)
        val pregnancy = tab.findViewById<RecyclerView>(R.id.rcvPregnancy)
        val mine = tab.findViewById<RecyclerView>(R.id.rcvMineTools)
        right.tap()
        assertEquals("完成", right.text.toString())
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.tvMyToolsHint).visibility)
        ready.item(0).findViewById<View>(R.id.ivRightUp).tap()
        pregnancy.item(0).findViewById<View>(R.id.ivRightUp).tap()
        ready.item(0).findViewById<View>(R.id.ivRightUp).tap()
        // Newly added tools go to the front, and tapping a tool that is already added does not add
        // it a second time.
        assertEquals(listOf("能不能吃", "经期记录"), mine.names(R.id.tvContents))

        // Reordering happens while still in edit mode; leaving edit mode must keep the new order.
        mine.drag(0, 1)
        right.tap()
        assertEquals("管理", right.text.toString())
        assertEquals(View.GONE, tab.findViewById<View>(R.id.tvMyToolsHint).visibility)
        assertEquals(listOf("经期记录", "能不能吃"), mine.names(R.id.tvContents))
        mine.item(0).tap()
        // After the drag, position 0 opens the screen of the tool that was moved there, not of the
        // one first added there.
        assertEquals(ReadyCalendarActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun removeAfterDragTakesTheTappedTool() {
        val tab = toolsTab()
        val mine = tab.findViewById<RecyclerView>(R.id.rcvMineTools)
        tab.findViewById<View>(R.id.tvRight).tap()
        tab.findViewById<RecyclerView>(R.id.rcvReadyPregnancy).item(4).findViewById<View>(R.id.ivRightUp).tap()
        tab.findViewById<RecyclerView>(R.id.rcvPregnancy).item(0).findViewById<View>(R.id.ivRightUp).tap()
        assertEquals(listOf("能不能吃", "排卵期计算器"), mine.names(R.id.tvContents))
        mine.drag(0, 1)
        assertEquals(listOf("排卵期计算器", "能不能吃"), mine.names(R.id.tvContents))
        // The remove button in row 1 deletes the tool now shown in row 1, so removal follows the
        // dragged order.
        mine.item(1).findViewById<View>(R.id.ivRightUp).tap()
        assertEquals(listOf("排卵期计算器"), mine.names(R.id.tvContents))
    }

    @Test
    fun eachGridToolOpensItsScreen() {
        val tab = toolsTab()
        // Only the first five pregnancy tiles are checked here; tile 5 has its own test.
        val expected = mapOf(
            R.id.rcvReadyPregnancy to listOf(ReadyCalendarActivity::class, TemperatureActivity::class, CalculatorHealthyWeightActivity::class, DossierActivity::class, ToolsCalculatorActivity::class),
            R.id.rcvPregnancy to listOf(CanEatActivity::class, CanDoneActivity::class, ToolsCalculatorActivity::class, ToolsCalculatorActivity::class, ToolsCalculatorActivity::class)
        )
        for ((grid, screens) in expected) {
            val rv = tab.findViewById<RecyclerView>(grid)
            screens.forEachIndexed { i, screen ->
                val item = rv.item(i)
                item.tap()
                val intent = nextStarted()
                assertEquals(screen.java.name, intent.component!!.className)
                if (screen == ToolsCalculatorActivity::class)
                    // Calculator tiles all start the same activity, so the intent is also built
                    // into a real activity to check the title and fragment it chooses.
                    assertOpensCalculator(item.findViewById<TextView>(R.id.tvToolsName).text.toString(), intent)
            }
        }
    }

    @Test
    fun disclaimerOpensWebPage() {
        toolsTab().findViewById<View>(R.id.tvDisclaimer).tap()
        val intent = nextStarted()
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        // The web screen gets its title and page address as the title and path extras.
        assertEquals("免责声明", intent.getStringExtra("title"))
        assertEquals("https://portal.example/disclaimer.html", intent.getStringExtra("path"))
    }

    @Test
    fun unbuiltToolsOpenThePlaceholderScreen() {
        val tile = toolsTab().findViewById<RecyclerView>(R.id.rcvPregnancy).item(5)
        assertEquals("B超解释", tile.findViewById<TextView>(R.id.tvToolsName).text.toString())
        tile.tap()
        val screen: Activity = AppTestSupport.startNext(UncultivatedActivity::class.java)
        // The placeholder screen keeps its title bar visible.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.titleTb).visibility)
    }
}
