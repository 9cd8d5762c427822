/*
 * Parcelable entry pairing a hospital id with its name, both empty by default, and based on
 * ParentListBeen.
 */
package com.obrivex.gravida.entity.response

import android.os.Parcelable
import com.obrivex.gravida.base.baseentity.ParentListBeen
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RegisterHospitalBeen(
    var hosId: String = "",
    var hosName: String = ""
) : ParentListBeen(), Parcelable {
    override fun toString(): String {
        return "RegisterHospitalBeen(hosId=$hosId, hosName=$hosName)"
    }
}
