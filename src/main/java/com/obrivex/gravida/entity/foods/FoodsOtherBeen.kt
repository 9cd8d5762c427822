/*
 * Holds a title and content text, each defaulting to an empty string.
 */
package com.obrivex.gravida.entity.foods

data class FoodsOtherBeen(
    var title:String = "",
    var content:String = ""
)
