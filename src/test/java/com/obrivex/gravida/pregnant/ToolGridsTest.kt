/*
 * Drives the tools screen through the pregnant shell and checks its grid. tools() stores the user
 * status and guide flag in the "GRAVIDA" prefs, builds MainActivity, attaches
 * PregnantMainFragment, asks ToolsHelper to open "9999", drains the main looper and then takes the
 * ToolsActivity start that followed. rows() waits for the grid's adapter to fill and returns its
 * dataList; click() finds a cell's position in that list by id, scrolls it into view and clicks
 * its holder. One test checks section order and the first cell for status 1; the other maps each
 * cell of the status 0 grid to the activity its click starts.
 */
package com.obrivex.gravida.pregnant

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.app.ToolsHelper
import com.obrivex.gravida.ui.activity.main.pregnant.PregnantMainFragment
import com.obrivex.gravida.ui.activity.home.pregnant.entity.PregnantBeen
import com.obrivex.gravida.ui.activity.*
import com.obrivex.gravida.ui.tool.NewToolsAdapter
import com.obrivex.gravida.ui.tool.ToolsActivity
import com.obrivex.gravida.ui.tool.entity.ToolsIm
import com.obrivex.gravida.ui.tool.pregnancy.PregnancyToolsFragment
import com.obrivex.gravida.ui.tool.ready.ReadyToolsFragment
import com.obrivex.gravida.utils.SharedPrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(AppTestRunner::class)
class ToolGridsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = AppTestSupport.useStandIn()
    }

    /** The tools open where the code starts them: the pregnant shell, on the event of ToolsHelper's "9999". */
    private fun tools(status: Int): ToolsActivity {
        // The status picks the tools fragment: the tests assert that 1 gives
        // PregnancyToolsFragment and 0 gives ReadyToolsFragment.
        SharedPrefUtil.open("GRAVIDA").putInt("userStatus", status)
        // Written before MainActivity is built, so the shell starts with the flag already stored.
        SharedPrefUtil.open("GRAVIDA").putBoolean("homeGuide6", true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so the shell exists before openTool is
        // called on the activity.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, PregnantMainFragment.newInstance()).commitNow()
        ToolsHelper.openTool(main, "9999")
        // Runs the work posted by openTool, so the ToolsActivity start is recorded before
        // startNext reads it.
        shadowOf(Looper.getMainLooper()).idle()
        return AppTestSupport.startNext(ToolsActivity::class.java)
    }

    /**
     * The fragment in flContent must already have a view; either !! throws if it does not.
     */
    private fun ToolsActivity.grid() = supportFragmentManager.findFragmentById(R.id.flContent)!!.view!!
            .findViewById<RecyclerView>(R.id.mRecyclerView)

    private fun ToolsActivity.rows(): List<ToolsIm> {
        // The grid is filled after the fragment is created, so dataList is read only once the
        // adapter reports rows.
        AppTestSupport.idleUntil { grid().adapter!!.itemCount > 0 }
        return (grid().adapter as NewToolsAdapter).dataList
    }

    private fun ToolsActivity.click(id: String) {
        // The id must match a GridBeen in the list; otherwise indexOfFirst gives -1 and no holder
        // is found for that position.
        val position = rows().indexOfFirst { it is PregnantBeen.GridBeen && it.id == id }
        grid().scrollToPosition(position)
        // Gives the scroll a layout pass, so a view holder exists for an off-screen position
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        grid().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun pregnantUserGetsPregnancyToolsFirst() {
        val screen = tools(1)
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.flContent) is PregnancyToolsFragment)
        val rows = screen.rows()
        // For status 1 the pregnancy section title comes before the ready one, its first cell is
        // the first GridBeen, and a HintBeen closes the list.
        assertEquals(listOf("孕期工具", "备孕工具"), rows.filterIsInstance<ToolsIm.TitleBeen>().map { it.title })
        assertEquals("能不能吃", rows.filterIsInstance<PregnantBeen.GridBeen>().first().name)
        assertTrue(rows.last() is ToolsIm.HintBeen)
    }

    @Test
    fun eachToolCellOpensTheToolItsLabelSays() {
        val screen = tools(0)
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.flContent) is ReadyToolsFragment)
        // For status 0 the two section titles come in the reverse order.
        assertEquals(listOf("备孕工具", "孕期工具"), screen.rows().filterIsInstance<ToolsIm.TitleBeen>().map { it.title })
        // Labels with their own activity, plus five labels that all open UncultivatedActivity.
        val expected = mapOf(
            "经期记录" to ReadyCalendarActivity::class.java, "体温记录" to TemperatureActivity::class.java,
            "体重评估" to CalculatorHealthyWeightActivity::class.java, "个人档案" to DossierActivity::class.java,
            "能不能吃" to CanEatActivity::class.java, "能不能做" to CanDoneActivity::class.java) +
            listOf("B超解释", "数胎动", "计宫缩", "待产包", "产检表").associateWith { UncultivatedActivity::class.java }
        val calculators = mapOf("排卵期计算器" to "12", "胎儿体重" to "13", "NT计算器" to "14", "呕吐程度" to "15")
        val cells = screen.rows().filterIsInstance<PregnantBeen.GridBeen>()
        // Set equality: every expected label has a cell and no cell has any other label; a
        // repeated label collapses in toSet.
        assertEquals(expected.keys + calculators.keys, cells.map { it.name }.toSet())
        for (cell in cells) {
            assertTrue(cell.name, cell.iconRes != 0)
            screen.click(cell.id)
            // nextStartedActivity removes the intent it returns, so each pass reads only the start
            // caused by its own click.
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(cell.name, (expected[cell.name] ?: ToolsCalculatorActivity::class.java).name, intent.component!!.className)
            if (cell.name in calculators) assertEquals(cell.name, calculators[cell.name], intent.getStringExtra("id"))
        }
        // After every cell has been clicked, the tools screen itself has not finished.
        assertFalse(screen.isFinishing)
    }
}
