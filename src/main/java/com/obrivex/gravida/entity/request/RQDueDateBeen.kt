/*
 * Request body that carries a single due date as a Long.
 */
package com.obrivex.gravida.entity.request

data class RQDueDateBeen(
    var dueDate: Long
)
