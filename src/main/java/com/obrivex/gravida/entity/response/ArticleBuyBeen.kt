package com.obrivex.gravida.entity.response

// 文章购买
data class ArticleBuyBeen(var asBuy: Boolean = false,
                          var specialId: String = "")
