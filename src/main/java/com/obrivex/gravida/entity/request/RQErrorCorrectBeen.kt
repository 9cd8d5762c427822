/*
 * Holds an error-correction report about a target; only contact and image may be null.
 */
package com.obrivex.gravida.entity.request

data class RQErrorCorrectBeen(
    //联系方式
    var contact: String? = null,

    //纠错类型
    var correctedType: Int = 0,

    //描述
    var description: String = "",

    //图片
    var image: String? = null,

    var reason: String = "",

    //目标ID
    var targetId: String = ""
)
