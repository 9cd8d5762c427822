/*
 * Slides a filter panel in from the left, listing HospitalFilterBeen items in a wrapping flexbox
 * list. showWithData fills the dataList that the adapter renders. Reset clears every item's
 * isSelect flag and then marks the items named 全部. Sure collects the items whose isSelect is set,
 * passes them to onSure and closes the panel.
 */
package com.obrivex.gravida.ui.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.obrivex.gravida.extends_.clickWithTrigger
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.HospitalFilterAdapter
import com.obrivex.gravida.entity.response.HospitalFilterBeen
import kotlinx.android.synthetic.main.dialog_element.view.*

@SuppressLint("ValidFragment")
class ElementDialog(private val onSure: (data: List<HospitalFilterBeen>) -> Unit) : DialogFragment() {
    private val dataList: MutableList<HospitalFilterBeen> by lazy {
        ArrayList<HospitalFilterBeen>()
    }

    private val adapter: HospitalFilterAdapter by lazy {
        // context!! throws if the adapter is first used before the fragment is attached; here it
        // is first used in onViewCreated.
        HospitalFilterAdapter(context!!, dataList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_element, container, false)
    }

    @SuppressLint("RtlHardcoded")
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true)
            dialog.window?.setGravity(Gravity.LEFT)
            dialog.window?.setWindowAnimations(R.style.LeftAnimation)
            // Example: a 1080 px wide screen gives a panel 810 px wide, and the height matches the
            // parent.
            val width = (dialog.context.resources.displayMetrics.widthPixels * 0.75).toInt()
            dialog.window?.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val layoutManager = FlexboxLayoutManager(context)
        layoutManager.flexWrap = FlexWrap.WRAP// 按正常方向换行
        layoutManager.flexDirection = FlexDirection.ROW// 主轴为水平方向，起点在左端
        layoutManager.justifyContent = JustifyContent.FLEX_START

        view.mRecyclerView.layoutManager = layoutManager
        view.mRecyclerView.adapter = adapter

        view.tvReset.clickWithTrigger {
            if (dataList.isNotEmpty()) {
                dataList.forEach { it.isSelect = false }
            }
            // The 全部 items are selected only after every flag has been cleared, so after a reset
            // only they are marked; if the list has none, nothing stays selected.
            val allList = ArrayList<HospitalFilterBeen>()
            dataList.forEach {
                if (it.name == "全部") {
                    allList.add(it)
                }
            }
            allList.forEach {
                it.isSelect = true
            }
            adapter.notifyDataSetChanged()
        }

        view.tvSure.clickWithTrigger {
            // Items are collected in list order; if none is selected, onSure still receives an
            // empty list and the panel closes.
            val selectList = ArrayList<HospitalFilterBeen>()
            dataList.forEach {
                if (it.isSelect) {
                    selectList.add(it)
                }
            }
            onSure.invoke(selectList)
            dismiss()
        }
    }

    fun showWithData(manager: FragmentManager?, tag: String?, pList: List<HospitalFilterBeen>) {
        super.show(manager, tag)
        // dataList is a separate list, but its elements are the caller's own objects, so isSelect
        // changes made here also show on the caller's items.
        dataList.clear()
        dataList.addAll(pList)
    }
}
