/*
 * Data class holding one mutable integer type that defaults to zero.
 */
package com.obrivex.gravida.entity.search

data class SearchFooterBeen(var type: Int = 0)
