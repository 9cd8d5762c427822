/*
 * Holds a selection flag that can travel in a Parcel, written as a single int.
 */
package com.obrivex.gravida.base.baseentity

import android.os.Parcel
import android.os.Parcelable

open class BaseSelectBean(var isSelect: Boolean = false) : Parcelable {

    constructor(source: Parcel) : this() {
        // Reads back the int written by writeToParcel: 1 means selected, and any other value means
        // not selected.
        isSelect = 1 == source.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isSelect) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseSelectBean> = object : Parcelable.Creator<BaseSelectBean> {
            // Always builds a plain BaseSelectBean, so any subclass fields are not restored
            // through this creator.
            override fun createFromParcel(source: Parcel): BaseSelectBean {
                return BaseSelectBean(source)
            }

            override fun newArray(size: Int): Array<BaseSelectBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
