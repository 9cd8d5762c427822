/*
 * Shows the user's tool shortcuts, with an empty-state row when the list is empty. setEditMode
 * toggles an edit mode in which each row's corner button deletes its entry from the list, and row
 * taps go to onItemClick.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.ToolsLocalBeen
import com.obrivex.gravida.extends_.clickWithTrigger

class MyToolsAdapter(context: Context, dataList: MutableList<ToolsLocalBeen>, private val onItemClick: (ToolsLocalBeen, Int) -> Unit) :
        CommonAdapter<ToolsLocalBeen>(context, dataList) {
    private var editMode = false

    /**
     * notifyDataSetChanged rebinds every row, so each delete button picks up the new mode.
     */
    fun setEditMode(isEdit: Boolean) {
        editMode = isEdit
        notifyDataSetChanged()
    }

    // An empty list still shows one placeholder row
    override fun getItemCount() = if (data.size == 0) 1 else data.size

    override fun getItemViewType(position: Int): Int {
        // The check uses the list size, not the position, so the single row counted for an empty
        // list gets the placeholder layout.
        if (data.size == 0) return R.layout.item_my_tools_empty
        return R.layout.item_my_tools
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        // Placeholder rows skip binding, which also keeps data[0] from being read on an empty
        // list.
        if (getItemViewType(position) == R.layout.item_my_tools) {
            data[position].apply {
                holder.findView<ImageView>(R.id.ivContents).setImageResource(this.contentResId)
                holder.setText2(R.id.tvContents, this.name)

                holder.findView<ImageView>(R.id.ivRightUp).also {
                    it.isEnabled = editMode
                    // INVISIBLE keeps the button's space, so rows do not shift when the mode
                    // changes.
                    it.visibility = if (editMode) View.VISIBLE else View.INVISIBLE

                    it.clickWithTrigger {
                        // Removes at the holder's current position, not the bound one. Deleting
                        // the last entry empties the list, so the next pass shows the placeholder.
                        data.removeAt(holder.adapterPosition)
                        notifyDataSetChanged()
                    }
                }

                holder.itemView.isSelected = editMode
                holder.itemView.clickWithTrigger {
                    onItemClick(this@apply, position)
                }
            }
        }
    }

}
