/*
 * Holds one comment or reply message and turns it into display text naming the replied-to user,
 * the original content and, when the original had an image, a placeholder plus a caller-supplied
 * clickable link.
 */
package com.obrivex.gravida.entity.response

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ClickableSpan
import com.obrivex.gravida.entity.response.ReplayBeenKt.imgSpan

/**
 * 消息的评论与回复
 */
data class MsgReplyBeen(
     var asRead: Int = 0,
     var comId: String = "",
     var content: String = "",
     var createdTime: String = "",
     var fromUserAvatar: String = "",
     var fromUserId: String = "",
     var fromUserName: String = "",
     var id: String = "",
     var image: String = "",
     var orgContent: String = "",
     var orgImage: String = "",//被回复的目标内容，是否有图片，有的话显示“图片占位”，查看图片
     var replayId: String = "",
     var targetContentType: Int = 0,
     var targetId: String = "",
     var targetType: String = "",
     var toUserId: String = "",
     var toUserName: String = ""
) {
    fun getContentSp(onCheckPictureClickSpan: ClickableSpan): SpannableStringBuilder {
        val spb = SpannableStringBuilder()
        spb.append("$toUserName：").append(orgContent)
        // With an empty orgImage, the result is just the name, a full-width colon and orgContent.
        if (!TextUtils.isEmpty(orgImage)) {
            spb.append("图片占位")
                .append("查看图片", onCheckPictureClickSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Both appended strings are four characters long, so the range from length minus 8 to
            // length minus 4 covers only the placeholder and leaves the link's own span untouched.
            spb.setSpan(
                imgSpan,
                spb.length - 4 - 4,
                spb.length - 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spb
    }
}
