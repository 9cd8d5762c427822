/*
 * Carries one hospital's record as a list item, with optional styled text for its name and
 * address.
 */
package com.obrivex.gravida.entity.response

import android.text.SpannableString

import com.obrivex.gravida.base.baseentity.ParentListBeen

    /**
     * Every parameter has a default, so a no-argument instance exists; data-class equality
     * compares all seventeen properties, including the two spannables.
     */
    data class HospitalBeen(
        var address: String = "",
        var archive: String = "",
        var city: String = "",
        var createdTime: String = "",
        var createdUser: String = "",
        var logo: String = "",
        var name: String = "",
        var province: String = "",
        var rank: String = "",
        var remark: String = "",
        var tag: String = "",
        var tel: String = "",
        var updatedTime: String = "",
        var updatedUser: String = "",
        var weight: Int = 0,
        var nameSb: SpannableString? = null,
        var addressSb: SpannableString? = null
    )  : ParentListBeen() {
}
