/*
 * Sets the select flag on every item of a list, for select-all or clear-all. An empty list does
 * nothing.
 */
package com.obrivex.gravida.helper

import com.obrivex.gravida.base.baseentity.ParentListBeen

/**
 * 全选类
 */

object SelectHelper {

    fun setSelectedAll(selectBeens: List<ParentListBeen>, select: Boolean) {
        if (selectBeens.isEmpty()) return
        for (selectBeen in selectBeens) {
            selectBeen.select = select
        }
    }
}
