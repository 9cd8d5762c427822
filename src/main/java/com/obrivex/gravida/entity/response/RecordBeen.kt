/*
 * Parcelable record entry built on ParentListBeen, with a type, id, name and count shown as a
 * signed string.
 */
package com.obrivex.gravida.entity.response

import android.os.Parcelable
import com.obrivex.gravida.base.baseentity.ParentListBeen
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RecordBeen(

        var recordType: Int = 1,

        var recordId: Int = 0,

        var recordName: String = "",

        var recordNum: Int = 0
) : ParentListBeen(), Parcelable {

    fun recordNumStr(): String {
        // For example, recordNum 3 gives "+3".
        return "+$recordNum"
    }

}
