/*
 * A ParentListBeen list item carrying a required title string.
 */
package com.obrivex.gravida.entity.response

import com.obrivex.gravida.base.baseentity.ParentListBeen

class KnowledgeLocalBeen(
    var title: String

) : ParentListBeen()
