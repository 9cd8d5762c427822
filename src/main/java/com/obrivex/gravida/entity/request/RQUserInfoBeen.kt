/*
 * Every field is nullable and defaults to null, so an unset field differs from a blank value.
 */
package com.obrivex.gravida.entity.request

data class RQUserInfoBeen(
    var gender: Int? = null,
    var nickName: String? = null,
    var userAvatar: String? = null,
)
