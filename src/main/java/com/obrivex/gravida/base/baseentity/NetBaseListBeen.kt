/*
 * Holds one page of records with total, page size, current page and page count.
 */
package com.obrivex.gravida.base.baseentity

class NetBaseListBeen<T> {

    var total: Int = 0
    var size: Int = 0
    var current: Int = 0
    var pages: Int = 0
    var records: MutableList<T> = ArrayList()
    var searchCount = false


}
