/*
 * Pairs a numeric user status with a token, defaulting to zero and empty.
 */
package com.obrivex.gravida.entity.response

data class RegisterBeen(
    var userStatus: Int = 0,
    var token: String = ""
) {
    override fun toString(): String {
        return "RegisterBeen(userStatus=$userStatus, token=$token)"
    }
}
