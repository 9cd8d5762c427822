/*
 * Response payload carrying only an integer user status, which defaults to 0.
 */
package com.obrivex.gravida.entity.response

data class BaseData (var userStatus: Int = 0)
