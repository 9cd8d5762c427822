/*
 * Pairs an image link with a nickname; both default to empty strings.
 */
package com.obrivex.gravida.entity.foods

data class FoodsHeaderBeen(
    var imgUrl:String = "",//图片链接
    var nickName:String = ""
)
