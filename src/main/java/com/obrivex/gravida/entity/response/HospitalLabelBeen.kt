/*
 * Exposes one label string through LabelIm as its name, always reporting it unselected.
 */
package com.obrivex.gravida.entity.response

import com.obrivex.gravida.base.baseentity.LabelIm

data class HospitalLabelBeen(var content: String = ""):LabelIm {
    override fun getLableName(): String {
        return content
    }

    override fun isSelected(): Boolean {
        return false
    }
}
