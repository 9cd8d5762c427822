/*
 * Same province-and-cities shape as AddressBeen, but cities are plain name strings.
 */
package com.obrivex.gravida.entity.response

import com.obrivex.gravida.base.baseentity.ParentListBeen

data class AddressBeen1(var cityName: List<String> = ArrayList(),
                        var provinceName: String = "") : ParentListBeen()
