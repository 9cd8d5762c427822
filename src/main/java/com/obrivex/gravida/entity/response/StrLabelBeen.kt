/*
 * Wraps one string as a list label whose name is content and whose selection state is the
 * inherited isSelect flag.
 */
package com.obrivex.gravida.entity.response

import com.obrivex.gravida.base.baseentity.LabelIm
import com.obrivex.gravida.base.baseentity.ParentListBeen

data class StrLabelBeen(var content:String = ""):ParentListBeen(),LabelIm{
    override fun getLableName(): String = content

    override fun isSelected(): Boolean {
        return isSelect
    }

}
