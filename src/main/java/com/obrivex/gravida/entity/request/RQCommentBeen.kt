/*
 * Carries a comment or follow-up reply, and can be passed between Android components as a
 * Parcelable.
 */
package com.obrivex.gravida.entity.request

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class RQCommentBeen(
    //目标id
    var targetId: String = "",

    //目标名字
    var targetName: String = "",

    //自己的评论ID
    var comId: String = "-1",

    //"评论类型：1一级评论2追评",
    var comType: String = "1",

    //评论内容
    var content: String = "",

    //"评论目标类型 ANSWER-回答 ARTICLE-文章 GROUP-小组",
    var targetType: String = "",

    //图片
    var image: String? = null,

    var toUserId: String? = null,
    var replayId: String? = null,
    var toUserName: String? = null,
    var targetAsk: String? = null
) : Parcelable
