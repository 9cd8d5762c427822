/*
 * Holds one response record as a Parcelable data class whose defaults let it be created empty.
 */
package com.obrivex.gravida.entity.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parceling code from these constructor properties; note id defaults to
 * the string "0".
 */
@Parcelize
data class EatBigBeen(
        var createdTime: String = "",
        var createdUser: String = "",
        var id: String = "0",
        var name: String = "",
        var picId: Int = 0,
        var remark: String = "",
        var updatedTime: String = "",
        var updatedUser: String = "",
        var weight: Int = 0,
        var resId: Int = 0
) : Parcelable
