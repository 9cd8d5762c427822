/*
 * Groups a list of ReadyPregnancyContentBeen children under a named entry with its own parent id,
 * stage and weight.
 */
package com.obrivex.gravida.entity.response

import com.obrivex.gravida.base.baseentity.ParentListBeen
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ReadyPregnancyTypeBeen(
    var name: String = "",
    var nodes: List<ReadyPregnancyContentBeen> = mutableListOf(),
    var parentId: String = "",
    var stage: Int = 0,
    var weight: Int = 0
) : ParentListBeen() {
    /**
     * The printed form embeds every child in nodes through each child's own toString.
     */
    override fun toString(): String {
        return "ReadyPregnancyTypeBeen(name=$name, nodes=$nodes, parentId=$parentId, stage=$stage, weight=$weight)"
    }
}
