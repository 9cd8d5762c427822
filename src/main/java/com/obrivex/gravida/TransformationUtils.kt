/*
 * Glide bitmap target that shows the loaded image and then resizes the ImageView to fit a square
 * box two fifths of the screen width wide, keeping the aspect ratio.
 */
package com.obrivex.gravida

import android.graphics.Bitmap
import android.widget.ImageView

import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.obrivex.gravida.app.GravidaApp

class TransformationUtils(val imageView: ImageView) : BitmapImageViewTarget(imageView) {
    val maxWidth: Int
    val maxHeight: Int

    init {
        val context = GravidaApp.getAppContext()
        val resources = context!!.resources
        // Example: on a 1080-pixel-wide screen, 1080 * 2 / 5 = 432, so both limits are 432.
        maxWidth = resources.displayMetrics.widthPixels * 2 / 5
        maxHeight = maxWidth
    }

    override fun setResource(bitmap: Bitmap?) {
        if (bitmap == null) {
            return
        }
        view.setImageBitmap(bitmap)

        var width = bitmap.width
        var height = bitmap.height
        var scale = 1f

        if (width > height) {
            if (width > maxWidth) {
                scale = maxWidth.toFloat() / width
                width = maxWidth
            }
            // Only the longer side is checked against the limit, and the other side follows the
            // same scale. A 1000x500 bitmap with limit 432 gets scale 0.432 and becomes 432x216.
            // Images within the limit keep their own size.
            height = (height * scale).toInt()

        } else {
            if (height > maxHeight) {
                scale = maxHeight.toFloat() / height
                height = maxHeight
            }
            width = (width * scale).toInt()
        }

        val layoutParams = imageView.layoutParams
        layoutParams.height = height
        layoutParams.width = width

        imageView.layoutParams = layoutParams
    }
}
