/*
 * Holds one disease record and exposes it as a selectable label: getLableName returns name and
 * isSelected reports the isSelect flag, which is not declared here.
 */
package com.obrivex.gravida.entity.response

import com.obrivex.gravida.base.baseentity.LabelIm
import com.obrivex.gravida.base.baseentity.ParentListBeen

/**
 * 疾病 数据
 * **/
data class DiseaseBeen (
    var createdTime: String = "",
    var createdUser: String ="",
    var name: String =  "",
    var updatedTime: String = "",
    var updatedUser: String = ""
)  : ParentListBeen(),LabelIm {
    override fun getLableName(): String {
        return name
    }

    override fun isSelected(): Boolean {
        return isSelect
    }
}
