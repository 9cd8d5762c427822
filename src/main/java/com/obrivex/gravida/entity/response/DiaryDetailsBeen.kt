/*
 * Holds one diary entry and derives display values from it: the big-event marker's visibility,
 * image items split from the comma-separated img text, and the diary time formatted from
 * millisecond text.
 */
package com.obrivex.gravida.entity.response

import android.text.TextUtils
import android.view.View
import com.dratetix.lib_tools.TimeUtils

data class DiaryDetailsBeen(
    var asBigEvent: Boolean = false,//是否为大事件
    var content: String = "",//内容
    var createdTime: String = "0",//创建时间
    var createdUser: String = "",//创建用户
    var diaryTime: String = "0",//时间
    var id: String = "",//主键
    var img: String = "",//图片，逗号隔开
    var label: String = "",
    var title: String = "",//标题
    var updatedTime: String = "0",//最新更新时间
    var updatedUser: String = "",//最新更新用户
    var userId: String = ""//创建人id
) {
    // 大事件标记的可见性
    fun bigEventShow(): Int = if (this.asBigEvent) View.VISIBLE else View.GONE

    // 图片
    fun imageList(): MutableList<InspectionFileBeen> {
        val list = mutableListOf<InspectionFileBeen>()
        // An empty img returns an empty list, because splitting empty text would yield one blank
        // item.
        if (TextUtils.isEmpty(img)) {
            return list
        } else {
            // The pieces are not trimmed, so "a.jpg, b.jpg" gives a second item starting with a
            // space.
            val imgs = img.split(",")
            for (s in imgs) {
                list.add(InspectionFileBeen(s, false))
            }
            return list
        }
    }

    //  大事记时间
    fun timeStr(): String = TimeUtils.formatMillis(diaryTime.toLong(), "yyyy.MM.dd HH:mm")
}
