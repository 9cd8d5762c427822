/*
 * Wraps one history text as a list item that can also act as a label.
 */
package com.obrivex.gravida.entity.response

import com.obrivex.gravida.base.baseentity.LabelIm
import com.obrivex.gravida.base.baseentity.ParentListBeen

data class HistoryBeen(var content: String ="") : ParentListBeen(),LabelIm {
    override fun getLableName(): String = content
    /**
     * Always reports unselected, whatever the content.
     */
    override fun isSelected(): Boolean = false
}
