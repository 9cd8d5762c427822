/*
 * Holds one praise notification and renders it as text: the recipient name and original content,
 * then, if an image is set, a placeholder and a caller-supplied clickable label.
 */
package com.obrivex.gravida.entity.response

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import com.obrivex.gravida.entity.response.ReplayBeenKt.imgSpan

data class MsgPraiseBeen(
    var asRead: Int = 0,
    var createdTime: String = "",
    var fromUserAvatar: String = "",
    var fromUserId: String = "",
    var fromUserName: String = "",
    var id: String = "",
    var orgContent: String = "",
    var targetId: String = "",
    var targetType: Int = 0,
    var toUserId: String = "",
    var toUserName: String = "",
    var image: String = ""

) {
    /**
     * Returns a new builder on each call; for toUserName "Al" and orgContent "hi" with an image,
     * the text is 13 characters and the image span covers indices 5 to 9.
     */
    fun getContentSb(onCheckPictureClickSpan: ClickableSpan): SpannableStringBuilder {
        val sb = SpannableStringBuilder().apply {
            append("$toUserName：").append(orgContent)
            if (!TextUtils.isEmpty(image)) {
                val tip = "图片占位"
                val checkStr = "查看图片"
                // The two literal 4s below equal the lengths of tip and checkStr, so changing
                // either string means changing them too.
                append(tip)
                    .append(checkStr, onCheckPictureClickSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The image span covers the placeholder text just before the clickable label
                setSpan(
                    imgSpan,
                    this.length - 4 - 4,
                    this.length - checkStr.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return sb
    }
}
