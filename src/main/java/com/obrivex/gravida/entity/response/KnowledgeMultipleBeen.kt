/*
 * A ParentListBeen data item carrying a title, empty by default.
 */
package com.obrivex.gravida.entity.response

import com.obrivex.gravida.base.baseentity.ParentListBeen

 data class KnowledgeMultipleBeen constructor(
    var title: String = "",
) : ParentListBeen() {
}
