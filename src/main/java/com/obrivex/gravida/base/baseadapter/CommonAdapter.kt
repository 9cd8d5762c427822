package com.obrivex.gravida.base.baseadapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

abstract class CommonAdapter<T>(val mContext: Context, var mData: List<T>) : RecyclerView.Adapter<ViewHolder>() {
    val mInflater by lazy { LayoutInflater.from(mContext) }

    override fun getItemCount() = mData.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindItem(holder, position)
    }

    abstract fun bindItem(holder: ViewHolder, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // viewType is used directly as the layout resource id, so subclasses must return a layout
        // id from getItemViewType.
        val view = mInflater.inflate(viewType, parent, false)
        return ViewHolder(view)
    }
}
