/*
 * Holds a record list item's id and title, both empty by default.
 */
package com.obrivex.gravida.entity.response

data class RecordListBeen(
    var id: String = "",
    var title: String = "")
