/*
 * Binds an inspection details screen into a RecyclerView: row 0 is a header built from headData,
 * and every later row shows one Info from the data list. setHeadData fills both, because it stores
 * the header object and replaces the list with its infoList before refreshing. The header wires
 * its views to the constructor callbacks. Editing, opening the report, viewing images, changing
 * status and choosing a reminder time are all handed to the host, which does any network or
 * calendar work.
 */
package com.obrivex.gravida.ui.inspection.details

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.InspectionDetailsBeen
import com.obrivex.gravida.entity.response.InspectionDetailsBeen.Info
import java.text.SimpleDateFormat

/**
 * The five function parameters are how this adapter reports user actions; none of them changes
 * headData here.
 */
class InspectionDetailsAdapter(
    context: Context,
    dataList: MutableList<Info>,
    private val inspectionModify: (InspectionDetailsBeen) -> Unit,
    private val onToReport: (title: String) -> Unit,
    private val onCheckImage: (List<String>) -> Unit,
    private val onStatusChange: (asComplete: Boolean) -> Unit,
    private val onSetRemind: (remindTime: Long) -> Unit,
) : CommonAdapter<Info>(context, dataList) {

    /**
     * Only the header row reads this; while it is null the header binds nothing, so its views keep
     * whatever they showed before.
     */
    @JvmField
    var headData: InspectionDetailsBeen? = null

    private val menstruationTimePicker by lazy {

    }

    // One extra row for the header
    override fun getItemCount(): Int {
        // For example, four Info items give a count of five, with the header at position 0.
        return super.getItemCount() + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Layout ids serve as view types, and convert switches on the same ids.
        return if (position == 0) R.layout.item_inspection_details_head else R.layout.item_inspection_details
    }

    override fun convert(holder: ViewHolder, position: Int) {
        // Data rows are shifted by the header row
        val realPosition = position - 1
        // The header's realPosition of -1 is never read, because only the data branch indexes the
        // list; position 3, for example, reads index 2.
        when (getItemViewType(position)) {
            R.layout.item_inspection_details_head -> {
                headData?.let { d ->
                    holder.setText(R.id.tvTitle, d.title)
                    val tvStatus = holder.getView(R.id.tvStatus) as TextView
                    // The label text and the selected state both follow asComplete.
                    if (d.asComplete) {
                        tvStatus.text = "已完成"
                        tvStatus.isSelected = true
                    } else {
                        tvStatus.text = "待完成"
                        tvStatus.isSelected = false
                    }
                    val remindTime = holder.getView(R.id.tvRemindTime) as TextView
                    remindTime.text = d.remindTimeStr()
                    // Each tap builds a new picker dialog. On confirm it sends the chosen epoch
                    // millis to onSetRemind and rewrites only this TextView, leaving headData
                    // unchanged.
                    remindTime.setOnClickListener {
                        // The type array turns on the year, month, day, hour and minute columns
                        // and hides seconds.
                        val timePikcer = TimePickerBuilder(
                            getContext()
                        ) { date, _ ->
                            onSetRemind(date.time)
                            // SimpleDateFormat without a locale uses the device default, so the EE
                            // weekday name follows the device language.
                            val dateStr =
                                SimpleDateFormat("yyyy-MM-dd EE HH:mm").format(date.time)
                            remindTime.text = dateStr
                        }.setType(booleanArrayOf(true, true, true, true, true, false))
                            .setCancelText("取消")
                            .setCancelColor(ContextCompat.getColor(getContext(), R.color.color_text))
                            .setSubmitColor(ContextCompat.getColor(getContext(), R.color.color_text))
                            .setSubmitText("完成")
                            .setSubCalSize(17).setTitleText("请选择")
                            .setTitleBgColor(Color.parseColor("#F5F5F5"))
                            .setTitleColor(
                                ContextCompat.getColor(
                                    getContext(),
                                    R.color.color_main
                                )
                            )
                            .setTitleSize(24).setTextColorCenter(
                                ContextCompat.getColor(
                                    getContext(),
                                    R.color.color_text
                                )
                            )
                            .setDividerColor(Color.parseColor("#9C9EA8"))
                            .isDialog(true)
                            .build()
                        // The window is made full width and placed at the bottom with a 0.5 dim.
                        // The container then gets zero side margins so the picker spans the screen
                        // width.
                        timePikcer.dialog.window!!.setLayout(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                        val attributes = timePikcer.dialog.window!!.attributes
                        attributes.gravity = Gravity.BOTTOM
                        attributes.dimAmount = 0.5f
                        // The edited attributes object is assigned back so the gravity and dim
                        // changes take effect on the window.
                        timePikcer.dialog.window!!.attributes = attributes
                        timePikcer.dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
                        val params = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM
                        )
                        params.leftMargin = 0
                        params.rightMargin = 0
                        timePikcer.dialogContainerLayout.layoutParams = params
                        timePikcer.show()
                    }
                    holder.setText(R.id.tvWeek, d.weekStr())
                    holder.setText(R.id.htmlContent, d.content)
                    val rcvLecture = holder.getView(R.id.rcvLecture) as RecyclerView
                    val linearUpload = holder.getView(R.id.linearUpload) as LinearLayout
                    val tvHint2 = holder.getView<View>(R.id.tvHint2)
                    val tvEdit = holder.getView(R.id.tvEdit) as TextView
                    // With no images, the upload area and hint show, and tapping the area opens
                    // editing. Otherwise the image list and edit button show instead. Either way,
                    // one visible control leads to inspectionModify.
                    if (d.imageList().isEmpty()) {
                        rcvLecture.visibility = View.GONE
                        linearUpload.visibility = View.VISIBLE
                        tvEdit.visibility = View.GONE
                        tvHint2.visibility = View.VISIBLE
                        (holder.getView(R.id.linearUpload) as LinearLayout).setOnClickListener {
                            inspectionModify(d)
                        }
                    } else {
                        rcvLecture.visibility = View.VISIBLE
                        linearUpload.visibility = View.GONE
                        tvHint2.visibility = View.GONE
                        tvEdit.visibility = View.VISIBLE
                        // A new FileAdapter is created on every bind of the header, and image taps
                        // pass their list of strings straight to onCheckImage.
                        val adapter = FileAdapter(
                            getContext(), d.imageList()
                        ) {
                            onCheckImage(it)
                        }
                        rcvLecture.adapter = adapter
                    }
                    tvEdit.setOnClickListener {
                        inspectionModify(d)
                    }
                    val linearReport = holder.getView(R.id.linearReport) as LinearLayout
                    linearReport.setOnClickListener {
                        onToReport(d.title)
                    }
                    tvStatus.setOnClickListener {
                        // The current asComplete value is passed, not a toggled one, so the host
                        // decides the new state.
                        onStatusChange(d.asComplete)
                    }
                }
            }
            R.layout.item_inspection_details -> {
                // Indexing with realPosition stays in range because getItemCount adds exactly one
                // row for the header.
                getDataList()[realPosition].let { d ->
                    holder.setText(R.id.tvItemTitle, d.title)
                    holder.setText(R.id.tvContent, d.content)
                }
            }
        }
    }

    fun setHeadData(data: InspectionDetailsBeen?) {
        // A null argument is ignored and the previous header and rows stay shown. Otherwise
        // infoList replaces the rows and the whole list, header included, is redrawn.
        data?.let { d ->
            headData = d
            getDataList().clear()
            getDataList().addAll(d.infoList)
            notifyDataSetChanged()
        }
    }
}
