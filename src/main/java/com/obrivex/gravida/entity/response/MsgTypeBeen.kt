package com.obrivex.gravida.entity.response

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseentity.ParentListBeen

/**
 * 消息的主界面的item
 */
data class MsgTypeBeen(
    var iconResId: Int = R.mipmap.ic_msg_notice,
    var title:String = "",
    var type:Int  = 1
) : ParentListBeen(){

}
