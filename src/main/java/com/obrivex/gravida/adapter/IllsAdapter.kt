/*
 * Lists text entries, each with a delete button that removes the entry from the backing list in
 * place.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import android.widget.ImageView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.IllsBeen

class IllsAdapter(context: Context, list: MutableList<IllsBeen>) :
    CommonAdapter<IllsBeen>(context, list) {

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_ills
    }

    override fun bindItem(holder: ViewHolder, position: Int) {
        holder.setText(R.id.etContent, data[position].content)
        holder.findView<ImageView>(R.id.ivDel).setOnClickListener {
            // Deleting an entry shifts the positions of the rows after it. The full refresh
            // rebinds them so each one captures its new index.
            data.removeAt(position)
            notifyDataSetChanged()
        }
    }
}
