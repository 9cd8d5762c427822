package com.obrivex.gravida.entity.response

import com.obrivex.gravida.base.baseentity.ParentListBeen

/**
 * @description :收藏
 */
data class CollectBeen (
    var articleType :Int= 0,
    var asRead :Boolean= false,
    var contentType :Int= 0,
    var cover :String= "",
    var label :String= "",
    var readCount :Int= 0,
    var title :String= ""
    ):ParentListBeen()
