/*
 * Binds tool entries to one layout with an icon and a name, plus an edit mode shared by all rows.
 * setEditMode stores the flag and redraws the list, which shows or hides each corner button and
 * sets each row's selected state. The corner button reports to onAddToMyTools and the row reports
 * to onItemClick.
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

class ToolsAdapter(
    context: Context,
    dataList: MutableList<ToolsLocalBeen>,
    val onAddToMyTools: (ToolsLocalBeen, Int) -> Unit,
    val onItemClick: (ToolsLocalBeen, Int) -> Unit
) : CommonAdapter<ToolsLocalBeen>(context, dataList) {

    /**
     * Shared by all rows and changed only through setEditMode, so a full redraw always follows a
     * change.
     */
    private var editMode = false

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = R.layout.item_tools

    override fun bindItem(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.item_tools -> {
                dataList[position].let { bean ->
                    holder.findView<ImageView>(R.id.ivContent).setImageResource(bean.contentResId)
                    holder.setText(R.id.tvToolsName, bean.name)
                    holder.findView<ImageView>(R.id.ivRightUp).let { ivRightUp ->
                        ivRightUp.visibility = if (editMode) View.VISIBLE else View.GONE
                        // The handler is attached even while the button is hidden, and it can only
                        // be tapped once editMode is true.
                        ivRightUp.clickWithTrigger {
                            onAddToMyTools(bean, position)
                        }
                    }
                    // Every row is marked selected while editing, so the selected state and the
                    // button visibility follow the same flag.
                    holder.itemView.isSelected = editMode

                    holder.itemView.clickWithTrigger {
                        onItemClick(bean, position)
                    }
                }
            }
        }
    }

}
