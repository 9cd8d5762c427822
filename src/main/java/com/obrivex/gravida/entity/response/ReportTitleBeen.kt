/*
 * A Parcelable report title holding only a name and extending ParentListBeen; @Parcelize generates
 * the code that writes and reads it.
 */
package com.obrivex.gravida.entity.response

import android.os.Parcelable

import com.obrivex.gravida.base.baseentity.ParentListBeen

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ReportTitleBeen(
        var name: String = "") : Parcelable, ParentListBeen()
