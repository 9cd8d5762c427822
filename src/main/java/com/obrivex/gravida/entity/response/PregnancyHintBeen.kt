/*
 * Holds one week's pregnancy hint: an image, a week number and a list of per-day ActorInfo
 * messages, each of which is a Parcelable list item.
 */
package com.obrivex.gravida.entity.response

import com.obrivex.gravida.base.baseentity.ParentListBeen
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

//孕期提示
data class PregnancyHintBeen(
    var actor: Int = 0,
    var actorInfos: MutableList<ActorInfo> = mutableListOf(),
    var image: String = "",
    var week: Int = 0
) {
    @Parcelize
    data class ActorInfo(
        var day: Int = 0,
        var msg: String = "",
        var isHead: Boolean = false
    ) : ParentListBeen(), Parcelable {
        /**
         * Appends 天 to the day number, so day 5 shows as 5天.
         */
        fun showDay(): String {
            return day.toString() + "天"
        }
    }
}
