package com.obrivex.gravida.extends_

/**
 * 是否为手机号：1 开头的 11 位数字
 */
fun String.isPhone(): Boolean = Regex("1\\d{10}").matches(this)
