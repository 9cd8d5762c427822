/*
 * Holds one comment record with its author fields, text, string timestamp, integer status flags,
 * like and reply counts, and a mutable list of nested ReplayBeen entries.
 */
package com.obrivex.gravida.entity.response

/**
 * Every property has a default, so an instance can be built with no arguments, and each instance
 * gets its own new empty nodes list.
 */
data class CommentBeen (
    //是否点赞
    var asThumb :Int= 0,
    //评论状态
    var auditStatus :Int= 0,
    //评论ID
    var comId :String= "",
    //评论类型
    var comType :Int= 0,
    //评论内容
    var content :String= "",
    //评论时间戳
    var createdTime :String= "",
    //是否可删除
    var deleteType :Int= 0,
    var fromUserAvatar :String= "",
    var fromUserId :String= "",
    //评论用户昵称
    var fromUserName :String= "",
    var id :String= "",
    //子回复内容
    var nodes :MutableList<ReplayBeen> = mutableListOf(),
    //子回复总数
    var replayNum :Int= 0,
    //点赞总数
    var thumbNum :Int= 0,

    var image :String= ""

)
