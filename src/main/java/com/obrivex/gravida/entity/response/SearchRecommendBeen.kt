/*
 * Wraps a hot-search keyword so it can be shown as a selectable label.
 */
package com.obrivex.gravida.entity.response

import com.obrivex.gravida.base.baseentity.LabelIm
import com.obrivex.gravida.base.baseentity.ParentListBeen

/**
 * 热门搜索项
 */
data class SearchRecommendBeen(
    var content: String,
) : ParentListBeen(), LabelIm {
    /**
     * The label text is the keyword itself.
     */
    override fun getLableName(): String {
        return content
    }

    /**
     * Selection state comes from the isSelect flag, which is not declared in this class.
     */
    override fun isSelected(): Boolean {
        return isSelect
    }
}
