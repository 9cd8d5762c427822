/*
 * Holds an article's detail fields as one mutable record; every property has a default (zero,
 * false, empty string or empty list, but 1 for comAble), so an instance can be built with no
 * arguments.
 */
package com.obrivex.gravida.entity.response

/**
 * As a data class, its equals, hashCode, toString and copy use all constructor properties.
 */
data class ArticleDetailsBeen(
    var adaptStageOffset: Int = 0,
    var adaptStageType: Int = 0,
    var articleType: Int = 0,
    var asCollect: Boolean = false,
    var asDeleted: Int = 0,
    var asThumb: Boolean = false,
    var auditStatus: Int = 0,
    var colCount: Int = 0,
    var comCount: Int = 0,
    var content: String = "",
    var contentType: Int = 0,
    var cover: String = "",
    var createdTime: String = "",
    var createdUser: String = "",
    var doctorId: String = "",
    var id: String = "",
    var keywords: String = "",
    var label: String = "",
    var nickName: String = "",
    var price: Int = 0,
    var readCount: Int = 0,
    var remark: String = "",
    var thumbCount: Int = 0,
    var title: String = "",
    var typeIds: List<Any> = emptyList(),
    var updatedTime: String = "",
    var updatedUser: String = "",
    var weight: Int = 0,
    var comAble: Int = 1
)
