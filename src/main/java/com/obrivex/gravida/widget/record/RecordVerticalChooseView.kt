/*
 * A form field that shows a title and a wrapping row of option items, plus, depending on the mode
 * in type, a tappable result text or a text input with a unit label. The constructor reads layout
 * attributes, builds the item list and wires the adapter click, which records selectedIndex,
 * toggles the extra views and forwards the item to onItemClickListener. Tapping the result text
 * opens a lazily built date picker (type 2) or list picker (type 3), and each picker writes its
 * value back into an item. setSelect loads a stored string into the items and views.
 * getSelectContent turns them back into a string of the same form and throws when a required
 * detail is missing.
 */
package com.obrivex.gravida.widget.record

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.dratetix.lib_tools.TimeUtils
import com.obrivex.gravida.R
import com.obrivex.gravida.ui.record.details.fragment.RecordDetailsIm

import kotlinx.android.synthetic.main.view_record_choose_vertical.view.*

class RecordVerticalChooseView : FrameLayout {

    var onItemClickListener: OnItemClickListener? = null
        // The default JVM setter name would have the same signature as the setOnItemClickListener
        // function below, so the property setter is renamed to avoid the clash.
        @JvmName("setOnItemClickListenerValue") set

    // Callers use both the property and the accessor forms of these members.
    fun setOnItemClickListener(listener: OnItemClickListener) { onItemClickListener = listener }
    // The getter is renamed so it does not clash with getSelectContent on the JVM. It returns the
    // same value and can throw the same exception.
    val selectContent: String? @JvmName("selectContentValue") get() = getSelectContent()
    var select: String?
        @JvmName("selectValue") get() = getSelectContent()
        // The setter's default JVM name would match the setSelect function, so both accessors are
        // renamed. Reading and writing go through getSelectContent and setSelect.
        @JvmName("selectValueSet") set(value) = setSelect(value)

    // Option items in display order, shared with the adapter, so flag changes show only after
    // notifyDataSetChanged. For types 2 and 3, index 0 is "无" and index 1 is "有", and setSelect
    // writes to those indices directly.
    private val dataList: MutableList<OptionsItem> = mutableListOf()

    // Comma-separated option names, used only when type is neither 2 nor 3.
    private var optionsText: String = "无,有"

    private var title: String = ""

    private var unit: String = ""

    private var hint: String = "请选择"

    // Position of the last clicked item, or -1 until a click; setSelect in type 3 also sets it to
    // 1. The list picker writes its value into dataList at this index.
    private var selectedIndex: Int = -1

    // Mode: 1 is a plain choice, 2 adds a date, 3 adds a value picked from a list, 4 adds typed
    // input. Any other value shows the options with no extra view, and getSelectContent returns
    // null for it.
    private var type: Int = 1

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(
        context,
        attr,
        0
    )

    constructor(context: Context, attr: AttributeSet?, defaultStyle: Int) : super(
        context,
        attr,
        defaultStyle
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_record_choose_vertical, this)

        if (attr != null) {
            val a =
                context.obtainStyledAttributes(attr, R.styleable.RecordVerticalChooseView)
            val indexCount = a.indexCount
            // Each attrIndex is compared with fixed numbers, so reordering the attributes in the
            // styleable declaration changes which field each value lands in.
            for (i in 0 until indexCount) {
                // 下标为 R.styleable.RecordVerticalChooseView 中属性的位置
                when (val attrIndex = a.getIndex(i)) {
                    6 -> {
                        title = a.getString(attrIndex) ?: ""
                    }
                    5 -> {
                        optionsText = a.getString(attrIndex) ?: "无,有"
                    }
                    1 -> {
                        selectedIndex = a.getInt(attrIndex, -1)
                    }
                    3 -> {
                        type = a.getInt(attrIndex, 1)
                    }
                    4 -> {
                        unit = a.getString(attrIndex) ?: ""
                    }
                    2 -> {
                        hint = a.getString(attrIndex) ?: "请选择"
                    }
                    0 -> {
                        a.getString(attrIndex)
                    }
                }
            }
            a.recycle()
        }

        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        mRecyclerView.layoutManager = flexboxLayoutManager

        // Types 2 and 3 ignore optionsText and the selectedIndex attribute and always get the same
        // two items, so no item starts selected.
        when (type) {
            2, 3 -> {
                dataList.add(OptionsItem("无"))
                dataList.add(OptionsItem("有"))
            }
            else -> {
                if (!TextUtils.isEmpty(optionsText)) {
                    // Example: "A,B,C" gives three items A, B and C; with selectedIndex 1, only B
                    // starts selected. An index outside 0 until size marks nothing.
                    val split = optionsText.split(",")
                    split.forEach {
                        dataList.add(OptionsItem(it))
                    }

                    val size = dataList.size
                    if (selectedIndex in 0 until size) {
                        dataList[selectedIndex].isSelect = true
                    }
                }
            }
        }

        // selectedIndex is set first so the list picker later writes into the clicked item. An
        // item named "无" hides both extra views whatever the type. Other items show tvResult for
        // types 2 and 3, linearInput for type 4, and neither for type 1. The listener is called
        // last, after the views are updated.
        adapter = OptionsAdapter(context, dataList) { item, position ->
            selectedIndex = position
            if (item.name != "无") {
                when (type) {
                    1 -> {
                        tvResult.isVisible = false
                        linearInput.isVisible = false
                    }
                    2 -> {
                        tvResult.isVisible = true
                        linearInput.isVisible = false
                    }
                    3 -> {
                        tvResult.isVisible = true
                        linearInput.isVisible = false
                    }
                    4 -> {
                        tvResult.isVisible = false
                        linearInput.isVisible = true
                    }
                    else -> {

                    }
                }
            } else {
                tvResult.isVisible = false
                linearInput.isVisible = false
            }

            onItemClickListener?.onItemClick(item)
        }
        mRecyclerView.adapter = adapter
        tvTitle.text = title
        mEditText.hint = hint
        tvResult.hint = hint
        tvUnit.text = unit

        // Only types 2 and 3 react to the tap. The pickers are built on the first tap, not in the
        // constructor.
        tvResult.setOnClickListener {
            when (type) {
                1 -> {

                }
                2 -> {
                    timePicker.show()
                }
                3 -> {
                    otherPicker.show()
                }
                4 -> {

                }
                else -> {

                }
            }
        }
    }

    // A null value leaves everything unchanged. The expected form depends on type: an item name
    // for 1, a millis string or "0" for 2, a picked value or "-" for 3, and "name,input" for 4.
    fun setSelect(content: String?) {
        content ?: return
        when (type) {
            1 -> {
                linearInput.isVisible = false
                tvResult.isVisible = false

                // lastOrNull means the later item wins when names repeat. An unknown name leaves
                // the current selection untouched.
                val selectItem = dataList.lastOrNull { it.name == content }
                if (selectItem != null) {
                    dataList.forEach {
                        it.isSelect = false
                    }
                    selectItem.isSelect = true
                    adapter.notifyDataSetChanged()
                }
            }
            2 -> {
                // "0" marks the first item and stores "0" as its timeValue. getSelectContent then
                // returns "0" again without throwing, because that item's name is "无".
                if (content == "0") {
                    linearInput.isVisible = false
                    tvResult.isVisible = false

                    dataList.forEach {
                        it.isSelect = false
                    }
                    dataList[0].isSelect = true
                    dataList[0].timeValue = content
                    adapter.notifyDataSetChanged()
                } else {
                    linearInput.isVisible = false
                    tvResult.isVisible = true

                    dataList.forEach {
                        it.isSelect = false
                    }
                    dataList[1].isSelect = true
                    dataList[1].timeValue = content
                    // A value that is not a number leaves the result text empty, while timeValue
                    // still keeps the raw string.
                    tvResult.text = try {
                        TimeUtils.formatMillis(content.toLong())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    adapter.notifyDataSetChanged()
                }
            }
            3 -> {
                linearInput.isVisible = false
                tvResult.isVisible = true

                // "-" works like "0" in type 2: item 0 stores "-", and getSelectContent returns it
                // without throwing.
                if (content == "-") {
                    linearInput.isVisible = false
                    tvResult.isVisible = false

                    dataList.forEach {
                        it.isSelect = false
                    }
                    dataList[0].isSelect = true
                    dataList[0].otherValue = content
                    adapter.notifyDataSetChanged()
                } else {
                    linearInput.isVisible = false
                    tvResult.isVisible = true

                    dataList.forEach {
                        it.isSelect = false
                    }
                    dataList[1].isSelect = true
                    // Keeps selectedIndex on the second item so a later choice in the list picker
                    // writes to it.
                    selectedIndex = 1
                    dataList[1].otherValue = content
                    tvResult.text = content
                    adapter.notifyDataSetChanged()
                }
            }
            4 -> {
                linearInput.isVisible = true
                tvResult.isVisible = false

                dataList.forEach {
                    it.isSelect = false
                }

                // Splits at the first comma. "B,12" selects item B and puts "12" in the edit text,
                // while "B,1,2" puts "1,2" there. When no item is named like the part before the
                // comma, every flag stays cleared.
                val findLastIndex = content.indexOf(",")
                val endContent = content.substring(0, findLastIndex)
                val startContent = content.subSequence(findLastIndex + 1, content.length)
                mEditText.setText(startContent)
                val selectItem = dataList.lastOrNull { it.name == endContent }
                if (selectItem != null) {
                    selectItem.isSelect = true
                    adapter.notifyDataSetChanged()
                }
            }
            else -> {

            }
        }
    }

    // Reads the first item whose isSelect is set, and returns null if there is none. Type 1
    // returns its name, type 2 its timeValue, type 3 its otherValue and type 4 "name,input". For
    // types 2 and 3 it throws RecordNullPointerException when a non-"无" item still holds "0" or
    // "-". The exception message uses the title without a trailing ASCII or full-width colon.
    @Throws(RecordDetailsIm.RecordNullPointerException::class)
    fun getSelectContent(): String? {
        var content: String? = null
        when (type) {
            1 -> {
                content = dataList.firstOrNull { it.isSelect }?.name
            }
            2 -> {
                val selectItem = dataList.firstOrNull { it.isSelect }
                content = selectItem?.timeValue
                if (selectItem != null && selectItem.name != "无" && content == "0") {
                    throw RecordDetailsIm.RecordNullPointerException("请选择${title.removeSuffix(":").removeSuffix("：")}时间！")
                }
            }
            3 -> {
                val selectItem = dataList.firstOrNull { it.isSelect }
                content = selectItem?.otherValue
                if (selectItem != null && selectItem.name != "无" && content == "-") {
                    throw RecordDetailsIm.RecordNullPointerException("请选择${title.removeSuffix(":").removeSuffix("：")}程度！")
                }
            }
            4 -> {
                val selectItem = dataList.firstOrNull { it.isSelect }
                val otherValue = mEditText.text.toString()
                // Type 4 validates that input text exists when an item is selected. It returns
                // "name,input", the same form that setSelect reads.
                if (selectItem != null && TextUtils.isEmpty(otherValue)) {
                    throw RecordDetailsIm.RecordNullPointerException("请输入${title.removeSuffix(":").removeSuffix("：")}！")
                }
                content = selectItem?.let { "${it.name},$otherValue" }
            }
            else -> {

            }
        }
        return content
    }

    // Clears only the isSelect flags. Stored values, selectedIndex, texts and view visibility stay
    // as they were, so getSelectContent returns null afterwards until an item is selected again.
    fun reset() {
        if (dataList.isNotEmpty()) {
            for (item in dataList) {
                item.isSelect = false
            }
        }
        adapter.notifyDataSetChanged()
    }

    // Built once, on the first tap in type 2. On confirm it stores the picked date's millis as a
    // string on the first selected item and shows it formatted, the same way setSelect formats a
    // stored value.
    private val timePicker: TimePickerView by lazy {
        val timePickerView = TimePickerBuilder(context,
            OnTimeSelectListener { date, v ->
                dataList.firstOrNull { it.isSelect }?.apply {
                    timeValue = date.time.toString()
                }
                tvResult.text = TimeUtils.formatMillis(date.getTime())
            })
            .setType(booleanArrayOf(true, true, true, false, false, false))// 只显示年月日
            .setCancelText("取消")//取消按钮文字
            .setCancelColor(ContextCompat.getColor(context, R.color.color_text))
            .setSubmitColor(ContextCompat.getColor(context, R.color.color_text))
            .setSubmitText("完成")//确定按钮文字
            .setSubCalSize(17)
            .setTitleText("选择时间")//标题文字
            .setTitleBgColor(Color.parseColor("#F5F5F5"))
            .setTitleColor(ContextCompat.getColor(context, R.color.color_main))
            .setTitleSize(24)
            .setTextColorCenter(ContextCompat.getColor(context, R.color.color_text))
            .setTextColorOut(Color.parseColor("#9C9EA8"))
            .isDialog(true)
            .build()

        // 弹窗铺满宽度并显示在底部
        timePickerView.dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The dialog window sits at the bottom of the screen and dims the content behind it by
        // half.
        val attributes = timePickerView.dialog.window!!.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.dimAmount = 0.5f
        timePickerView.dialog.window!!.attributes = attributes
        timePickerView.dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        params.leftMargin = 0
        params.rightMargin = 0
        // The picker content fills the dialog width at the bottom, with no side margins.
        timePickerView.dialogContainerLayout.layoutParams = params
        return@lazy timePickerView
    }

    // Built once, on the first tap in type 3. Entries of R.array.record_other become the picker
    // rows in array order.
    private val otherPicker: OptionsPickerView<PickerOther> by lazy {
        val otherList = mutableListOf<PickerOther>()
        val array = resources.getStringArray(R.array.record_other)
        array.forEach {
            otherList.add(PickerOther(it))
        }

        val pickerView = OptionsPickerBuilder(context, OnOptionsSelectListener { options1, option2, options3, v ->
            dataList[selectedIndex].otherValue = otherList[options1].name
            tvResult.text = otherList[options1].name
        })
            .setCancelText("取消")//取消按钮文字
            .setCancelColor(ContextCompat.getColor(context, R.color.color_text))
            .setSubmitColor(ContextCompat.getColor(context, R.color.color_text))
            .setSubmitText("完成")//确定按钮文字
            .setSubCalSize(17)
            .setTitleText("请选择")//标题文字
            .setTitleBgColor(Color.parseColor("#F5F5F5"))
            .setTitleColor(ContextCompat.getColor(context, R.color.color_text))
            .setTitleSize(24)
            .setItemVisibleCount(6)
            .setTextColorCenter(ContextCompat.getColor(context, R.color.color_main))
            .setTextColorOut(Color.parseColor("#9C9EA8"))
            .isDialog(true)
            .build<PickerOther>()

        // 弹窗铺满宽度并显示在底部
        pickerView.dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val attributes = pickerView.dialog.window!!.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.dimAmount = 0.5f
        pickerView.dialog.window!!.attributes = attributes
        pickerView.dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        params.leftMargin = 0
        params.rightMargin = 0
        pickerView.dialogContainerLayout.layoutParams = params

        pickerView.setPicker(otherList)
        return@lazy pickerView
    }

    // Assigned in the constructor before any other method can run. setSelect and reset use it to
    // refresh the list.
    private lateinit var adapter: OptionsAdapter

    /**
     * item点击事件
     *
     */
    interface OnItemClickListener {
        /**
         * Called on every item click, after the visibility of the result text and input has been
         * updated.
         */
        fun onItemClick(item: OptionsItem)
    }
}
