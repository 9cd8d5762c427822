/*
 * Holds one condition entry tied to a hospital through hosId, and maps its numeric picture code to
 * a mipmap resource id.
 */
package com.obrivex.gravida.entity.response

import com.obrivex.gravida.R

data class HospitalExtraInfoBeen(
        var conditionInfo: String = "",
        var conditionName: String = "",
        var conditionPicId: Int = 0,
        var createdTime: String = "",
        var createdUser: String = "",
        var hosId: String = "",
        var id: String = "",
        var updatedTime: String = "",
        var updatedUser: String = "",
        var weight: Int = 0
) {

    /**
     * Computed on every read rather than stored, so it is not part of the data class's equals,
     * hashCode, copy or toString.
     */
    val iconResId: Int
        get() {
            var ic = R.mipmap.ic_medical_level      //护理等级
            // Codes 0 to 4 each pick their own icon; any other code, such as 7, keeps the
            // nursing-level default set above.
            when (conditionPicId) {
                0 -> ic = R.mipmap.ic_medical_level
                1 -> ic = R.mipmap.ic_painless_labor      //无痛
                2 -> ic = R.mipmap.ic_company_childbirth    //陪产
                3 -> ic = R.mipmap.ic_ward_conditions     //病房条件
                4 -> ic = R.mipmap.ic_traffic_state     //交通状况
            }
            return ic
        }
}
