package com.obrivex.gravida.entity.response

/**
 * 评论详情
 */
data class CommentDetailsBeen(
    var articleId: String = "",
    var articleTitle: String = "",
    var asThumb: Int = 0,
    var auditStatus: Int = 0,
    var comId: String = "",
    var comType: Int = 0,
    var content: String = "",
    var createdTime: String = "",
    var createdUser: String = "",
    var deleteType: Int = 0,
    var id: String = "",
    var image: String = "",
    var nodes: MutableList<ReplayBeen> = mutableListOf(),
    var thumbNum: Int = 0,
    var toUserId: String = "",
    var toUserName: String = "",
    var updatedTime: String = "",
    var updatedUser: String = "",
    var fromUserAvatar:String = "",
    var fromUserId : String = "",
    var fromUserName : String = ""
)
