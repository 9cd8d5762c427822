/*
 * Holds one package record as mutable properties, each with a default, so an instance can be built
 * with no arguments and filled in field by field.
 */
package com.obrivex.gravida.entity.response

import com.obrivex.gravida.base.baseentity.ParentListBeen

/**
 * The generated equals, hashCode, toString and copy use only these constructor properties, not any
 * state inherited from ParentListBeen.
 */
data class SeniorPackageBeen(
        var articleNum: Int = 0,
        var asBuy: Boolean = false,
        var backImage: String = "",
        var cover: String = "",
        var createdTime: String = "",
        var createdUser: String = "",
        var doctorIntroduction: String = "",
        var illIds: String = "",
        var illName: String = "",
        var parentId: String = "",
        var price: Int = 0,
        var specialIntroduction: String = "",
        var specialName: String = "",
        var stage: Int = 0,
        var updatedTime: String = "",
        var updatedUser: String = "",
        var weight: Int = 0,
        var viewType: Int = 1
) : ParentListBeen()
