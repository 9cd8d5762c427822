package com.obrivex.gravida.entity.response

import com.obrivex.gravida.base.baseentity.ParentListBeen

/**
 *
 * @类描述：错误原因
 */
data class ErrorReasonBeen(
    var content:String=""
) : ParentListBeen(){
}
