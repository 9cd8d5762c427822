/*
 * Parcelable article list item with ids, title, cover and a pregnancy week kept as text, which
 * weekStr turns into a display label.
 */
package com.obrivex.gravida.entity.response

import com.obrivex.gravida.base.baseentity.ParentListBeen
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class PregnancyArticleBeen(
    var articleContentType: Int = 0,
    var articleId: String = "",
    var articleTitle: String = "",
    var summaryId: String = "",
    var articleCover: String = "",
    var pregnantWeek: String = "0"
) : ParentListBeen(),
    Parcelable {
    fun weekStr(): String {
        // This is a text comparison, so "0" gives 开始 and "12" gives 孕12周, while "00" falls to the
        // else branch.
        return if (pregnantWeek == "0") {
            "开始"
        } else {
            "孕${pregnantWeek}周"
        }
    }
}
