/*
 * Provides a generic RecyclerView adapter whose item count is the size of mData and whose view
 * type is inflated as a layout resource. Binding runs through bindItem, then bindData, then
 * convert, so a subclass may override any stage. convert does nothing by default.
 */
package com.obrivex.gravida.base.baseadapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

abstract class CommonAdapter<T>(val mContext: Context, var mData: List<T>) : RecyclerView.Adapter<ViewHolder>() {
    val mInflater by lazy { LayoutInflater.from(mContext) }
    val context: Context @JvmName("context") get() = mContext
    @Suppress("UNCHECKED_CAST")
    val data: MutableList<T> @JvmName("data") get() = mData as MutableList<T>
    val dataList: MutableList<T> @JvmName("dataList") get() = data

    fun getContext() = mContext

    fun getData() = data

    fun getDataList() = data

    override fun getItemCount() = mData.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindItem(holder, position)
    }

    open fun bindItem(holder: ViewHolder, position: Int) = bindData(holder, position)

    open fun bindData(holder: ViewHolder, position: Int) = convert(holder, position)

    open fun convert(holder: ViewHolder, position: Int) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // viewType is passed straight to inflate as a layout id, so subclasses must return layout
        // resources from getItemViewType.
        val view = mInflater.inflate(viewType, parent, false)
        return ViewHolder(view)
    }
}
