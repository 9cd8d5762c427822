/*
 * A list item holding a name and two integer ids, each defaulting to zero.
 */
package com.obrivex.gravida.entity.response

import com.obrivex.gravida.base.baseentity.ParentListBeen

data class ToolsLocalBeen(var name: String = "",var contentResId:Int = 0,var rightUpResId:Int = 0) : ParentListBeen()
