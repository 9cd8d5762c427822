/*
 * Shows two seven-column date grids in a centered dialog at 90% width, each backed by its own
 * CalculatorOvulationAdapter. Callers pass both DateEntity lists through show, which stores them
 * for the lazily built adapters. initView then wires each grid and gives the second adapter a
 * title for the month after the current one.
 */
package com.obrivex.gravida.ui.dialog

import android.content.res.Resources
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import android.util.TypedValue
import android.view.View
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.CalculatorOvulationAdapter
import com.obrivex.gravida.base.baseui.basedialog.BaseCenterDialog
import com.obrivex.gravida.entity.response.DateEntity
import com.obrivex.gravida.widget.GridItemDivider
import kotlinx.android.synthetic.main.dialog_calculator_ovulation.view.*
import java.text.SimpleDateFormat
import java.util.Calendar

class CalculatorOvulationDialog : BaseCenterDialog() {

    /**
     * Built on first access in initView, so dataList1 and dataList2 must already be assigned, or
     * the lateinit read throws UninitializedPropertyAccessException.
     */
    private val adapter1 by lazy { CalculatorOvulationAdapter(mContext, dataList1) }
    private val adapter2 by lazy { CalculatorOvulationAdapter(mContext, dataList2) }
    private lateinit var dataList1: List<DateEntity>
    private lateinit var dataList2: List<DateEntity>

    override fun getWidthRatio(): Float {
        return 0.9f
    }

    override fun initView(view: View) {
        // Scrolling is turned off in both directions, so the grid does not scroll inside the
        // dialog.
        view.oneRcy.layoutManager = object : GridLayoutManager(mContext, 7) {
            override fun canScrollVertically(): Boolean = false
            override fun canScrollHorizontally(): Boolean = false
        }
        // Converts 1dp to pixels with the system density, and toInt truncates the result; at
        // density 2.75 this gives 2 px.
        view.oneRcy.addItemDecoration(
            GridItemDivider(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    1.0f,
                    Resources.getSystem().displayMetrics
                ).toInt(), ContextCompat.getColor(mContext, R.color.color_main)
            )
        )
        view.oneRcy.adapter = adapter1
        view.twoRcy.layoutManager = object : GridLayoutManager(mContext, 7) {
            override fun canScrollVertically(): Boolean = false
            override fun canScrollHorizontally(): Boolean = false
        }

        view.twoRcy.addItemDecoration(
            GridItemDivider(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    1.0f,
                    Resources.getSystem().displayMetrics
                ).toInt(), ContextCompat.getColor(mContext, R.color.color_main)
            )
        )
        // Calendar.add rolls the year over when needed, so a December date yields January of the
        // following year.
        val instance = Calendar.getInstance()
        instance.add(Calendar.MONTH, 1)
        // SimpleDateFormat.format accepts the millisecond Long as a Number and writes a four-digit
        // year and a two-digit month.
        adapter2.setDateTitle(SimpleDateFormat("yyyy年MM月").format(instance.time.time))
        view.twoRcy.adapter = adapter2
    }

    override fun getLayout(): Int = R.layout.dialog_calculator_ovulation

    override fun initArguments(bundle: Bundle) {
    }

    fun show(
        manager: FragmentManager,
        tag: String,
        dataList1: List<DateEntity>,
        dataList2: List<DateEntity>
    ) {
        // The lists are stored after showDialog is requested and must be in place by the time
        // initView first touches adapter1 or adapter2.
        showDialog(manager, tag)
        this.dataList1 = dataList1
        this.dataList2 = dataList2
    }
}
