package com.obrivex.gravida.entity.response

import com.obrivex.gravida.base.baseentity.ParentListBeen

/**
 * 医院筛选
 */
data class HospitalFilterBeen constructor(
    var key: String = "",
    var name: String = "",
    var value: Int = 0,
    var type: Int = 0,
    var parentType: Int = 0,

    ) : ParentListBeen()
