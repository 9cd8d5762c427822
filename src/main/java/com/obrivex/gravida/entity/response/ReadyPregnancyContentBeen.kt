/*
 * Parcelable list entry carrying a name, parent id, stage and weight, which can be turned into a
 * TitleBeen.
 */
package com.obrivex.gravida.entity.response

import android.os.Parcelable
import com.obrivex.gravida.base.baseentity.ParentListBeen
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ReadyPregnancyContentBeen(
    var name: String = "",
    var parentId: String = "",
    var stage: Int = 0,
    var weight: Int = 0
) : ParentListBeen(), Parcelable {
    override fun toString(): String {
        return "ReadyPregnancyContentBeen(name=$name, parentId=$parentId, stage=$stage, weight=$weight)"
    }

    /**
     * The id passed here is not declared in this class, so it is inherited from ParentListBeen.
     */
    fun toTitleBeen(): TitleBeen {
        return TitleBeen(name,id)
    }
}
