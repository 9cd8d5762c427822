/*
 * Holds a single content string, defaulting to empty.
 */
package com.obrivex.gravida.entity.response

data class HospitalTpBeen(var content: String = "")
