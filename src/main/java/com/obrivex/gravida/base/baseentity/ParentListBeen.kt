/*
 * Parcelable list item with an id and a selection flag. select is an alias that reads and writes
 * isSelect.
 */
package com.obrivex.gravida.base.baseentity

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
open class ParentListBeen(var isSelect: Boolean = false, var id: String = "") : Parcelable {
    var select: Boolean
        get() = isSelect
        @JvmName("select") set(value) { isSelect = value }
}
