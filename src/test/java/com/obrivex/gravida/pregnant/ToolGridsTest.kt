package com.obrivex.gravida.pregnant

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.ui.activity.home.pregnant.entity.PregnantBeen
import com.obrivex.gravida.ui.article.ArticleListActivity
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ToolGridsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = AppTestSupport.useStandIn()
    }

    /** An activity to start screens from, as the app's own screens do. */
    private fun host() = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()

    private fun tools(status: Int): ToolsActivity {
        SharedPrefUtil.open("GRAVIDA").putInt("userStatus", status)
        ToolsActivity.start(host())
        return AppTestSupport.startNext(ToolsActivity::class.java)
    }

    private fun ToolsActivity.grid() = supportFragmentManager.findFragmentById(R.id.flContent)!!.view!!
            .findViewById<RecyclerView>(R.id.mRecyclerView)

    private fun ToolsActivity.rows(): List<ToolsIm> {
        AppTestSupport.idleUntil { grid().adapter!!.itemCount > 0 }
        return (grid().adapter as NewToolsAdapter).dataList
    }

    private fun ToolsActivity.click(id: String) {
        val position = rows().indexOfFirst { it is PregnantBeen.GridBeen && it.id == id }
        grid().scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        grid().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun pregnantUserGetsPregnancyToolsFirst() {
        val screen = tools(1)
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.flContent) is PregnancyToolsFragment)
        val rows = screen.rows()
        assertEquals(listOf("孕期工具", "备孕工具"), rows.filterIsInstance<ToolsIm.TitleBeen>().map { it.title })
        assertEquals(10, rows.filterIsInstance<PregnantBeen.GridBeen>().size)
        assertTrue(rows.last() is ToolsIm.HintBeen)
        // the handbook cell hands over to the shell and closes the tools
        screen.click("4")
        assertTrue(screen.isFinishing)
    }

    @Test
    fun otherUserGetsReadyToolsFirstAndCellsOpenTheirTool() {
        val screen = tools(0)
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.flContent) is ReadyToolsFragment)
        assertEquals(listOf("备孕工具", "孕期工具"), screen.rows().filterIsInstance<ToolsIm.TitleBeen>().map { it.title })
        screen.click("3")
        assertEquals("3", AppTestSupport.startNext(ArticleListActivity::class.java).intent.getStringExtra("typeId"))
        assertFalse(screen.isFinishing)
    }
}
