/*
 * Plain holder of one content string, empty by default, without data-class equality.
 */
package com.obrivex.gravida.entity.response

class IllsBeen(
    var content: String = "",
)
