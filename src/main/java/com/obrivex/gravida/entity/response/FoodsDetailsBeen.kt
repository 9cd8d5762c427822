/*
 * Holds one food record's details in a mutable data class, pairing each integer Can field with a
 * Tips string for the gravida, puerpera, feed, baby and month groups.
 */
package com.obrivex.gravida.entity.response

/**
 * Every property defaults to "" or 0, so Kotlin also generates a no-argument constructor, and
 * equals compares all twenty-four properties.
 */
data class FoodsDetailsBeen (
        var aliasName: String = "",
        var babyCan: Int = 0,
        var babyTips: String = "",
        var buyTips: String = "",
        var catalogId: Int = 0,
        var catalogName: String = "",
        var createdTime: String = "",
        var createdUser: String = "",
        var eatTips: String = "",
        var effect: String = "",
        var feedCan: Int = 0,
        var feedTips: String = "",
        var gravidaCan: Int = 0,
        var gravidaTips: String = "",
        var id: Int = 0,
        var name: String = "",
        var picUrl: String = "",
        var puerperaCan: Int = 0,
        var puerperaTips: String = "",
        var updatedTime: String = "",
        var updatedUser: String = "",
        var monthCan: Int = 0,
        var monthTips: String = "",
        var mainPicUrl: String = ""
)
