/*
 * A parcelable option with a name and two string values; @Parcelize writes only these constructor
 * properties.
 */
package com.obrivex.gravida.widget.record

import android.os.Parcelable
import com.obrivex.gravida.base.baseentity.ParentListBeen
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OptionsItem(var name: String, var timeValue: String = "0", var otherValue: String = "-") :
    ParentListBeen(), Parcelable
