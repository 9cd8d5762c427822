/*
 * Parcelable name and id pair; Parcelize generates the parceling, and id has no default.
 */
package com.obrivex.gravida.entity.response

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class TitleBeen(var name: String = "", var id: String) : Parcelable
