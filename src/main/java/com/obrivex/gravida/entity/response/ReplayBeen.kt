/*
 * Builds the styled, clickable text shown for one comment or reply record. ReplayBeen holds the
 * record's fields, all defaulting to empty strings or zero. getCommentContent fulfils the
 * ParenReplayBeen contract and starts the line with the sender's name. getReplayContent builds the
 * same pieces without the sender. Both choose a layout from whether toUserName, image and content
 * are empty. Each text piece carries the ClickableSpan the caller passes in, and when an image is
 * present the imported imgSpan is set over a four-character placeholder just before the trailing
 * view-image link.
 */
package com.obrivex.gravida.entity.response

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ClickableSpan
import com.obrivex.gravida.entity.response.ReplayBeenKt.imgSpan
import com.obrivex.gravida.widget.replay.ParenReplayBeen

/**
 * Fields are mutable vars with defaults, so a record missing any field still builds, and emptiness
 * checks stand in for absent values.
 */
data class ReplayBeen(
    var articleId : String = "",
    var articleTitle : String = "",
    var asThumb : Int = 0,
    var auditStatus : Int = 0,
    var comId : String = "",
    var comType : Int = 0,
    var content : String = "",
    var createdTime : String = "",
    var createdUser : String = "",
    var deleteType : Int = 0,
    var id : String = "",
    var image : String = "",
    var thumbNum : Int = 0,
    var toUserId : String = "",
    var toUserName : String = "",
    var updatedTime : String = "",
    var updatedUser : String = "",
    var fromUserAvatar : String = "",
    var fromUserId : String = "",
    var fromUserName : String = ""
) :
    ParenReplayBeen {
    /**
     * The caller supplies four separate span objects so each region can react differently to a
     * tap. If image and content are both empty, no branch matches and an empty builder is
     * returned.
     */
    override fun getCommentContent(
        normalAreaClickSpan: ClickableSpan,
        fromUserClickSpan:  ClickableSpan,
        toUserClickSpan: ClickableSpan,
        checkBigImgClickSpan: ClickableSpan
    ): SpannableStringBuilder = SpannableStringBuilder().apply {
        // An empty toUserName selects the plain "name：text" layout; otherwise "回复" and the
        // recipient go between the sender and the colon.
        if (TextUtils.isEmpty(toUserName))//无回复者
        {
            if (!TextUtils.isEmpty(image)&&!TextUtils.isEmpty(content)) {
                // The image offsets count back from the end. The placeholder and the link are four
                // characters each, so with a final length of 20 the imgSpan covers 12 to 16, which
                // is exactly the placeholder. Appending anything after the link would shift this
                // range off the placeholder.
                append(fromUserName,fromUserClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("：").append(content,normalAreaClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append("图片占位")
                    .append("查看图片",checkBigImgClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .setSpan(imgSpan,length - 4 - 4,length - 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }else if (!TextUtils.isEmpty(image)) {
                // With no content, the literal "[图片]" stands in as the text. It gets no click
                // span, so only the name and the link respond to taps.
                append(fromUserName,fromUserClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("：").append("[图片]").append("图片占位")
                    .append("查看图片",checkBigImgClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .setSpan(imgSpan,length - 4 - 4,length - 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }else if (!TextUtils.isEmpty(content)) {
                // Text-only records get no placeholder or link, so imgSpan is not set.
                append(fromUserName,fromUserClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("：").append(content,normalAreaClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }else//有回复者
        {
            if (!TextUtils.isEmpty(image)&&!TextUtils.isEmpty(content)) {
                // "回复" is appended without a span, so only the two names and the content are
                // clickable here.
                append(fromUserName,fromUserClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("回复").append(toUserName,toUserClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("：")
                    .append(content,normalAreaClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append("图片占位")
                    .append("查看图片",checkBigImgClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .setSpan(imgSpan,length - 4 - 4,length - 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }else if (!TextUtils.isEmpty(image)) {
                append(fromUserName,fromUserClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("回复").append(toUserName,toUserClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("：").append("[图片]").append("图片占位")
                    .append("查看图片",checkBigImgClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .setSpan(imgSpan,length - 4 - 4,length - 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }else if (!TextUtils.isEmpty(content)) {
                append(fromUserName,fromUserClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("回复").append(toUserName,toUserClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("：").append(content,normalAreaClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
    /**
     * Leaves out the sender's name, so the text starts at the content or at the reply marker. It
     * takes no fromUserClickSpan and is not part of the ParenReplayBeen contract.
     */
    fun getReplayContent(
        normalAreaClickSpan: ClickableSpan,
        toUserClickSpan: ClickableSpan,
        checkBigImgClickSpan: ClickableSpan
    ): SpannableStringBuilder = SpannableStringBuilder().apply {
        if (TextUtils.isEmpty(toUserName))//无回复者
        {
            if (!TextUtils.isEmpty(image)&&!TextUtils.isEmpty(content)) {
                append(content,normalAreaClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("图片占位")
                    .append("查看图片",checkBigImgClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .setSpan(imgSpan,length - 4 - 4,length - 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }else if (!TextUtils.isEmpty(image)) {
                append("[图片]").append("图片占位")
                    .append("查看图片",checkBigImgClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .setSpan(imgSpan,length - 4 - 4,length - 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }else if (!TextUtils.isEmpty(content)) {
                // Unlike getCommentContent, plain text with no recipient is appended without
                // normalAreaClickSpan, so it is not clickable.
                append(content)
            }
        }else//有回复者
        {
            if (!TextUtils.isEmpty(image)&&!TextUtils.isEmpty(content)) {
                // Here "回复" and the colon carry normalAreaClickSpan, so taps around the
                // recipient's name fall through to the normal-area handler.
                append("回复",normalAreaClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append(toUserName,toUserClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("：",normalAreaClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append(content,normalAreaClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("图片占位")
                    .append("查看图片",checkBigImgClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .setSpan(imgSpan,length - 4 - 4,length - 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }else if (!TextUtils.isEmpty(image)) {
                append("回复",normalAreaClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append(toUserName,toUserClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("：",normalAreaClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("[图片]").append("图片占位")
                    .append("查看图片",checkBigImgClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .setSpan(imgSpan,length - 4 - 4,length - 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }else if (!TextUtils.isEmpty(content)) {
                append("回复",normalAreaClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append(toUserName,toUserClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("：",normalAreaClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append(content,normalAreaClickSpan,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    /**
     * Only image is checked, so a record with an image but empty content still counts as having
     * one.
     */
    fun hasImg(): Boolean  = !TextUtils.isEmpty(image)
}
