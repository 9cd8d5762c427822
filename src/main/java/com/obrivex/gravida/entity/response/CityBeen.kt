package com.obrivex.gravida.entity.response

import com.obrivex.gravida.base.baseentity.ParentListBeen

/**
 * @description :城市
 */
data class CityBeen (
    //城市名
    val cityName :String= ""
) : ParentListBeen()
