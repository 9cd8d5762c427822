/*
 * Drives the calculator screens under Robolectric and checks their results and input-error toasts:
 * BMI, the ovulation calendar, fetal weight, NT and the nausea score. It also checks
 * CalendarTool's month grid on its own. Calculator fragments are opened through
 * ToolsCalculatorActivity by string id, the way the tools tab does it. Helpers find views by
 * walking the view tree, set wheel pickers, and wait on the main looper until adapters or dialogs
 * are ready. The shared lazy host activity is created on first use in each test instance.
 */
package com.obrivex.gravida.tools

import android.app.Dialog
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.CalculatorOvulationAdapter
import com.obrivex.gravida.entity.response.DateEntity
import com.obrivex.gravida.ui.activity.CalculatorHealthyWeightActivity
import com.obrivex.gravida.ui.activity.ToolsCalculatorActivity
import com.obrivex.gravida.ui.dialog.BMIExplainDialog
import com.obrivex.gravida.ui.dialog.CalculatorOvulationDialog
import com.obrivex.gravida.ui.dialog.VomitResultDialog
import com.obrivex.gravida.utils.CalendarTool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Calendar

@RunWith(AppTestRunner::class)
class CalculatorsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = AppTestSupport.useStandIn()
    }

    private val host: android.app.Activity by lazy { org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get() }

    /**
     * Idles the main looper for a second and sleeps 650 ms of real time before clicking, so a view
     * throttled to one click per 600 ms takes the click.
     */
    private fun View.tap() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(650)
        performClick()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.type(id: Int, value: String) = findViewById<EditText>(id).setText(value)

    /**
     * A RecyclerView binds only the rows near its scroll position, so the row is scrolled to and
     * the looper idled until its holder exists; for rows far down the list, looking up the holder
     * without this would give null.
     */
    private fun RecyclerView.item(i: Int): View {
        scrollToPosition(i)
        AppTestSupport.idleUntil { findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Opens calculator [id] as ToolsHelper and ToolsFragment do; returns its fragment. */
    private fun calculator(id: String): Fragment {
        ToolsCalculatorActivity.start(host, id)
        val calc = AppTestSupport.startNext(ToolsCalculatorActivity::class.java)
        return calc.supportFragmentManager.findFragmentById(R.id.flContent)!!
    }

    /**
     * Collects this view and, recursively in child order, every descendant that is an instance of
     * type, so the result lists views in depth-first order.
     */
    private fun <T : View> View.all(type: Class<T>): List<T> =
        (if (type.isInstance(this)) listOf(type.cast(this)!!) else emptyList()) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all(type) } } ?: emptyList())

    /** Sets the picker's wheels to [items] (visible wheels in order, null keeps one) and confirms. */
    private fun pick(dialog: Dialog, vararg items: Int?) {
        // Only visible wheels are counted, so index i refers to the i-th wheel the user sees; a
        // null in items leaves that wheel as it is. The confirm button is found by either of its
        // two labels.
        val root = dialog.window!!.decorView
        root.all(WheelView::class.java).filter { it.visibility == View.VISIBLE }
            .forEachIndexed { i, wheel -> items.getOrNull(i)?.let { wheel.currentItem = it } }
        (root.all(TextView::class.java).first { it.text == "确定" || it.text == "确认" }).performClick()
    }

    private fun lastToast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun bmiIsWeightOverHeightSquaredAndGraded() {
        CalculatorHealthyWeightActivity.start(host)
        val screen = AppTestSupport.startNext(CalculatorHealthyWeightActivity::class.java).window.decorView
        assertEquals("体重质量指数（BMI）为0.0", screen.text(R.id.tvResult))
        // 160 cm: BMI = kg / 2.56; 61.34 kg gives 23.96, shown as 24.0 but still graded 正常
        for ((kg, shown) in listOf("45" to "17.6 偏瘦", "61.34" to "24.0 正常", "64" to "25.0 过重", "72" to "28.1 肥胖")) {
            // Height is typed again on every pass so that each case starts from the same 160 cm.
            screen.type(R.id.edtHeight, "160")
            screen.type(R.id.edtWeight, kg)
            screen.findViewById<View>(R.id.btSure).tap()
            // Score and grade are joined with a space so one string checks both views; for
            // example, 72 kg gives 72 / 2.56 = 28.125, shown as 28.1, and 45 kg gives 17.578,
            // shown as 17.6.
            assertEquals("体重质量指数（BMI）为$shown", screen.text(R.id.tvResult) + " " + screen.text(R.id.tvResult2))
        }
    }

    @Test
    fun bmiMissingInputToastsAndKeepsResult() {
        CalculatorHealthyWeightActivity.start(host)
        val activity = AppTestSupport.startNext(CalculatorHealthyWeightActivity::class.java)
        val screen = activity.window.decorView
        screen.type(R.id.edtWeight, "50")
        screen.findViewById<View>(R.id.btSure).tap()
        // With the height missing, the toast appears and the result keeps its initial 0.0, as
        // checked below.
        assertEquals("请选择身高！", lastToast())
        screen.type(R.id.edtHeight, "160")
        screen.type(R.id.edtWeight, "")
        screen.findViewById<View>(R.id.btSure).tap()
        assertEquals("请选择体重！", lastToast())
        assertEquals("体重质量指数（BMI）为0.0", screen.text(R.id.tvResult))
        // the explanation dialog opens and closes
        screen.findViewById<View>(R.id.tvExplain).tap()
        AppTestSupport.idleUntil { activity.supportFragmentManager.findFragmentByTag(BMIExplainDialog::class.java.simpleName)?.view != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag(BMIExplainDialog::class.java.simpleName) as DialogFragment
        dialog.view!!.findViewById<View>(R.id.btSure).tap()
        AppTestSupport.idleUntil { activity.supportFragmentManager.findFragmentByTag(BMIExplainDialog::class.java.simpleName) == null }
    }

    @Test
    fun ovulationColoursPeriodAndOvulationWindows() {
        val fragment = calculator("12")
        val view = fragment.view!!
        view.findViewById<View>(R.id.btCalculation).performClick()
        // Calculating before a last period is chosen only toasts.
        assertEquals("请选择最后一次月经", lastToast())
        // last period on the 10th of this month, 28-day cycle (26..35: index 2), 5 days (3..8: index 2)
        view.findViewById<View>(R.id.tvLastTime).performClick()
        pick(ShadowDialog.getLatestDialog(), null, null, 9)
        view.findViewById<View>(R.id.tvAverageCycle).performClick()
        pick(ShadowDialog.getLatestDialog(), 2)
        view.findViewById<View>(R.id.tvDays).performClick()
        pick(ShadowDialog.getLatestDialog(), 2)
        assertEquals("28天 5天", view.text(R.id.tvAverageCycle) + " " + view.text(R.id.tvDays))
        view.findViewById<View>(R.id.btCalculation).performClick()
        AppTestSupport.idleUntil { fragment.childFragmentManager.findFragmentByTag(CalculatorOvulationDialog::class.java.simpleName)?.view != null }
        val dialog = fragment.childFragmentManager.findFragmentByTag(CalculatorOvulationDialog::class.java.simpleName)!!.view!!
        // Keeps only the cells of the month each grid belongs to, dropping the padding days from
        // neighbouring months.
        fun days(rcy: Int) = (dialog.findViewById<RecyclerView>(rcy).adapter as CalculatorOvulationAdapter).data.filter { it.isSelfMonthDate }

        // days counted from the 1st of this month: period from day 10 for 5 days, every 28 days;
        // ovulation window the 10 days from 19 days before each period start
        val pink = Color.parseColor("#E7B6E3")
        val blue = Color.parseColor("#AFCBF0")
        // Worked out: the second period starts on day 10 + 28 = 38 and runs through 42. Its
        // ovulation window starts on 38 − 19 = 19 and runs through 28; the third period on day 66
        // gives 47..56.
        fun expected(day: Int) = when (day) {
            in 10..14, in 38..42 -> pink
            in 19..28, in 47..56 -> blue
            else -> Color.WHITE
        }
        val thisMonth = days(R.id.oneRcy)
        val length = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)
        // The first grid holds exactly one cell per day of the current month.
        assertEquals(length, thisMonth.size)
        thisMonth.forEach { assertEquals("day ${it.day}", expected(it.day), it.color) }
        // The second grid shows the next month, so its day d is day length + d counted from the
        // 1st of this month.
        days(R.id.twoRcy).forEach { assertEquals("next month day ${it.day}", expected(length + it.day), it.color) }
    }

    @Test
    fun calendarMonthGridFillsWholeSundayFirstWeeks() {
        val tool = CalendarTool<DateEntity>()
        // March 2024 starts on a Friday after a 29-day February and ends on a Sunday
        val march = tool.buildMonth(2024, 3).toList()
        // The grid covers whole weeks: here six rows of seven, that is 42 cells, padded from the
        // months on either side.
        assertEquals(42, march.size)
        // The first cell falls on weekday 5 with Sunday as 0, so five days from the month before
        // come first.
        assertEquals(listOf(25, 26, 27, 28, 29), march.take(5).map { it.day })
        assertFalse(march[0].isSelfMonthDate)
        // Dates are encoded as yyyyMMdd integers, and weekDay counts from Sunday as 0.
        assertEquals(20240301 to 5, march[5].date to march[5].weekDay)
        assertEquals(20240331 to 0, march[35].date to march[35].weekDay)
        assertEquals(listOf(20240401, 20240406), listOf(march[36].date, march[41].date))
        // February 2026 runs Sunday to Saturday: no padding on either side
        val february = tool.buildMonth(2026, 2).toList()
        // A month that starts on a Sunday and has 28 days fills exactly four rows, so it needs no
        // padding.
        assertEquals(28, february.size)
        assertTrue(tool.startsInFirstColumn)
        // December 2026 ends on a Thursday: padding days belong to January 2027
        val december = tool.buildMonth(2026, 12)
        assertEquals(listOf(20270101, 20270102), december.takeLast(2).map { it.date })
        // Five rows of seven: the month's days plus trailing padding from the next month.
        assertEquals(35, december.size)
        // January 2025 starts on a Wednesday: padding days belong to December 2024
        assertEquals(listOf(20241229, 20241230, 20241231), tool.buildMonth(2025, 1).take(3).map { it.date })
    }

    @Test
    fun fetalWeightFromBpdAcFl() {
        val view = calculator("13").view!!
        // (1.07·BPD³ + 0.30·AC²·FL) / 1000: BPD 9, AC 33, FL 7 gives (780.03 + 2286.9) / 1000
        view.type(R.id.edtBPD, "9")
        view.type(R.id.edtAC, "33")
        view.type(R.id.edtFL, "7")
        view.findViewById<View>(R.id.btCalculation).performClick()
        AppTestSupport.idleUntil { view.text(R.id.tvResult).isNotEmpty() }
        // 780.03 + 2286.9 = 3066.93, and dividing by 1000 gives 3.06693, which is shown rounded to
        // two places.
        assertEquals("计算结果：3.07 Kg", view.text(R.id.tvResult))
        view.type(R.id.edtAC, "")
        view.findViewById<View>(R.id.btCalculation).performClick()
        // Clearing any one measurement blocks the calculation with that field's own toast.
        assertEquals("请输入正确腹围", lastToast())
    }

    @Test
    fun ntExpectedValueFromTableAndPercentileFromServer() {
        val view = calculator("14").view!!
        // CRL 47.6 rounds to the 48 row
        view.type(R.id.edtCRL, "47.6")
        view.type(R.id.edtNT, "1.2")
        view.findViewById<View>(R.id.btCalculation).performClick()
        AppTestSupport.idleUntil { view.text(R.id.tvResult).isNotEmpty() && view.text(R.id.tvResult2).isNotEmpty() }
        // 47.6 rounds to 48, and that row supplies both the gestational age and the expected NT
        // shown here.
        assertEquals("孕龄 11周+3天\n预期NT值 1.3 mm", view.text(R.id.tvResult))
        // The percentile arrives separately from the age line, so the test waits for both views to
        // be filled.
        assertEquals("NT测量的百分位数 46", view.text(R.id.tvResult2))
    }

    @Test
    fun ntRejectsMissingInputAndCrlOutsideTable() {
        val view = calculator("14").view!!
        view.findViewById<View>(R.id.btCalculation).performClick()
        assertEquals("请输入正确顶臀长(CRL)", lastToast())
        view.type(R.id.edtCRL, "30")
        view.findViewById<View>(R.id.btCalculation).performClick()
        assertEquals("请输入正确Nuchal半透明(NT)", lastToast())
        view.type(R.id.edtNT, "1.2")
        view.findViewById<View>(R.id.btCalculation).performClick()
        // A CRL of 30 is outside the table, so the calculation only toasts and leaves the result
        // empty.
        AppTestSupport.idleUntil { lastToast() == "未找到相应结果！" }
        assertEquals("", view.text(R.id.tvResult))
    }

    @Test
    fun nauseaScoreSumsOneOptionPerQuestion() {
        val fragment = calculator("15")
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The list holds 20 rows: the questions, their options and the row with the calculate
        // button.
        AppTestSupport.idleUntil { list.adapter!!.itemCount == 20 }
        assertEquals("一天中，您呕吐了几次？", list.item(6).text(R.id.tvTitle))
        fun score(vararg options: Int): String {
            options.forEach { list.item(it).performClick() }
            // Row 18 carries the calculate button.
            list.item(18).findViewById<View>(R.id.btnCalculation).performClick()
            AppTestSupport.idleUntil { fragment.childFragmentManager.findFragmentByTag(VomitResultDialog::class.java.simpleName)?.view != null }
            val dialog = fragment.childFragmentManager.findFragmentByTag(VomitResultDialog::class.java.simpleName) as DialogFragment
            val shown = dialog.view!!.text(R.id.tvResult) + " " + dialog.view!!.text(R.id.tvResult2)
            dialog.dismiss()
            // Waiting until the dialog is detached lets the next call find a freshly shown dialog
            // by its tag.
            AppTestSupport.idleUntil { !dialog.isAdded }
            return shown
        }
        // options sit at 1..5, 7..11 and 13..17, scoring 1..5 each
        assertEquals("6 轻度NVP", score(3, 8, 13))
        // choosing again within a question replaces its option: 3 + 2 + 2
        assertEquals("7 中度NVP", score(14))
        // The last option of each question scores 5, so 5 + 5 + 5 = 15.
        assertEquals("15 严重NVP", score(5, 11, 17))
    }
}
