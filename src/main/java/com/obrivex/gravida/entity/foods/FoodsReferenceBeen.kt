/*
 * Wraps one content string, which stays empty unless set at construction.
 */
package com.obrivex.gravida.entity.foods

data class FoodsReferenceBeen(
    var content:String = "")
