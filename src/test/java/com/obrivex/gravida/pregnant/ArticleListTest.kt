/*
 * Robolectric tests for ArticleListActivity, opened either through ToolsHelper.openTool with a
 * tool id or directly through start() with a type. They read the loaded articles from the
 * ArticleAdapter's dataList instead of from laid-out rows. They check the titles, article ids and
 * week selection for tools "7", "8" and "3". One test draws a row into a bitmap to check the
 * selected card's colour, and another checks that a type with no articles hides the list.
 */
package com.obrivex.gravida.pregnant

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.app.ToolsHelper
import com.obrivex.gravida.ui.article.ArticleAdapter
import com.obrivex.gravida.ui.article.ArticleListActivity
import com.obrivex.gravida.utils.SharedPrefUtil
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode

@RunWith(AppTestRunner::class)
class ArticleListTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = AppTestSupport.useStandIn()
    }

    /** An activity to start screens from, as the app's own screens do. */
    private fun host() = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()

    private fun ArticleListActivity.list() = findViewById<RecyclerView>(R.id.mRecyclerView)
    /**
     * Reads the adapter's backing list, so the checks do not depend on which rows are laid out.
     */
    private fun ArticleListActivity.articles() = (list().adapter as ArticleAdapter).dataList

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun weeklyTipsListOneArticlePerWeekWithStoredWeekSelected() {
        // The stored week has to be written before the tool opens, because it decides which
        // article is marked selected.
        SharedPrefUtil.open("GRAVIDA_PREGNANCY").putInt("pregnancy_week", 12)
        ToolsHelper.openTool(host(), "7")
        val screen = AppTestSupport.startNext(ArticleListActivity::class.java)
        assertEquals("每周提示", screen.findViewById<TextView>(R.id.tvTitle).text.toString())
        AppTestSupport.idleUntil { screen.articles().isNotEmpty() }
        // Tool "7" lists one article per week: weeks 0, 4 and 12. Only the stored week 12 is
        // selected.
        assertEquals(listOf("0", "4", "12"), screen.articles().map { it.pregnantWeek })
        assertEquals(listOf("12"), screen.articles().filter { it.isSelect }.map { it.pregnantWeek })
        assertEquals(View.VISIBLE, screen.list().visibility)
        // The selected week's card is drawn in the selected colour.
        AppTestSupport.idleUntil { screen.list().findViewHolderForAdapterPosition(2) != null }
        val row = screen.list().findViewHolderForAdapterPosition(2)!!.itemView
        val card = row.findViewById<View>(R.id.mArticleLinearLayout)
        val bitmap = Bitmap.createBitmap(row.width, row.height, Bitmap.Config.ARGB_8888)
        row.draw(Canvas(bitmap))
        // The pixel is taken 30 px inside the card's right edge, halfway down, using the card's
        // bounds within its parent.
        assertEquals(Color.parseColor("#FDE3EE"), bitmap.getPixel(card.right - 30, card.top + card.height / 2))
    }

    @Test
    fun expertTipsAndNutritionOpenTheirOwnLists() {
        // Both screens are opened before either is read, so the wait covers two lists loading at
        // once.
        ToolsHelper.openTool(host(), "8")
        val rumours = AppTestSupport.startNext(ArticleListActivity::class.java)
        ToolsHelper.openTool(host(), "3")
        val nutrition = AppTestSupport.startNext(ArticleListActivity::class.java)
        AppTestSupport.idleUntil { rumours.articles().isNotEmpty() && nutrition.articles().isNotEmpty() }
        assertEquals(listOf("102"), rumours.articles().map { it.articleId })
        assertEquals(listOf("101", "103"), nutrition.articles().map { it.articleId })
        assertEquals("营养指导", nutrition.findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun typeWithoutArticlesShowsEmpty() {
        ArticleListActivity.start(host(), "99", "x")
        val screen = AppTestSupport.startNext(ArticleListActivity::class.java)
        // Type "99" has no articles; the screen sets the list to GONE and the adapter stays empty.
        AppTestSupport.idleUntil { screen.list().visibility == View.GONE }
        assertEquals(0, screen.articles().size)
    }
}
