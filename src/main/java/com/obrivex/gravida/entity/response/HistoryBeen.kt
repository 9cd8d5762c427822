package com.obrivex.gravida.entity.response

import com.obrivex.gravida.base.baseentity.LabelIm
import com.obrivex.gravida.base.baseentity.ParentListBeen

data class HistoryBeen(var content: String ="") : ParentListBeen(),LabelIm {
    override val lableName: String
        get() = content
    /**
     * Fixed to false: a history entry never reports itself as selected.
     */
    override val isSelected: Boolean
        get()  = false
}
