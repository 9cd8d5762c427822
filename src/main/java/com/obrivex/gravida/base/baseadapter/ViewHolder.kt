/*
 * Wraps a RecyclerView item view and caches child views by id, so repeated lookups skip
 * findViewById. The text setters return the holder so calls can be chained.
 */
package com.obrivex.gravida.base.baseadapter

import androidx.recyclerview.widget.RecyclerView
import android.util.SparseArray
import android.view.View
import android.widget.TextView

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val mView by lazy { SparseArray<View>() }

    fun <T : View> findView(id: Int): T {
        // On a cache miss the view is looked up once and stored. getView and findViewById both
        // route through here.
        var view = mView[id]
        if (view == null) {
            view = itemView.findViewById<View>(id)
            mView.put(id, view)
        }
        return view!! as T
    }

    val convertView: View get() = itemView

    fun <T : View> getView(id: Int): T = findView(id)

    fun <T : View> findViewById(id: Int): T = findView(id)

    fun setText(id: Int, text: CharSequence?): ViewHolder {
        findView<TextView>(id).text = text
        return this
    }

    fun setText2(id: Int, text: String): ViewHolder {
        findView<TextView>(id).text = text
        return this
    }
}
