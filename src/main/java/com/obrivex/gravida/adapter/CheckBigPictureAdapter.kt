/*
 * Shows each image URL from the list as its own full page, loading it into the photo view through
 * loadGlide.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import com.obrivex.gravida.extends_.loadGlide
import android.widget.ImageView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder

class CheckBigPictureAdapter(context: Context, dataList: MutableList<String>) : CommonAdapter<String>(context, dataList) {
    override fun getItemViewType(i: Int): Int = R.layout.item_check_big_picture

    override fun bindData(holder: ViewHolder, i: Int) {
        val imgUrl = data[i]
        // The item is a plain URL string with no further state, so binding only loads that image.
        holder.findView<ImageView>(R.id.mPhotoView).loadGlide(imgUrl)
    }


}
