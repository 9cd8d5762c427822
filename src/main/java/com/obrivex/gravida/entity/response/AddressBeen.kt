/*
 * Holds one province name with its list of city entries, as a list item.
 */
package com.obrivex.gravida.entity.response

import com.obrivex.gravida.base.baseentity.ParentListBeen

data class AddressBeen(var cityName: MutableList<CityBeen> = ArrayList(),
                       var provinceName: String = "") : ParentListBeen()
