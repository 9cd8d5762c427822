/*
 * Mutable holder for a list of date entries, today's index and a current-date string.
 */
package com.obrivex.gravida.entity.response

class DateAllBeen {

    /**
     * Defaults to -1 until it is assigned.
     */
    var todayPosition = -1

    var dataList= mutableListOf<DateLocalBeen>()

    var currentDate  = ""

}
