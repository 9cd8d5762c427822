/*
 * Holds one inspection report's details and derives display strings from them. imageList turns the
 * comma-separated reportImg into remote file entries, remindTimeStr formats the reminder's start
 * time, and weekStr labels the pregnancy week.
 */
package com.obrivex.gravida.entity.response

import android.text.TextUtils
import com.dratetix.lib_tools.TimeUtils
import java.util.ArrayList

data class InspectionDetailsBeen(
        //妊娠周数
        var adaptWeek: String = "",
        //是否完成
        var asComplete: Boolean = false,
        //医院名称
        var hospitalName: String = "",
        //项目s
        var infoList: List<Info> = ArrayList(),
        var remindTime: String? = null,
        //建议
        var reportExplain: String = "",
        //报告照片
        var reportImg: String = "",
        //报告时间
        var title: String = "",
        //报告内容
        var content: String = "",
        var remindInfo: RemindSettingBeen? = null
) {

    /**
     * 获取报告图片
     */
    fun imageList(): List<InspectionFileBeen> {
        val images = ArrayList<InspectionFileBeen>()
        // Without this check an empty reportImg would split into one blank path.
        if (TextUtils.isEmpty(reportImg)) return images
        val imageUrl = reportImg.split(",")
        for (imgUrl in imageUrl) {
            images.add(InspectionFileBeen(imgUrl, false))
        }
        return images
    }

    fun remindTimeStr(): String {
        remindInfo ?: return ""
        return try {
            // A start time of zero or below counts as unset and shows as an empty string.
            if (remindInfo?.startTime!! <= 0L) ""
            else TimeUtils.formatMillis(remindInfo?.startTime!!, "yyyy-MM-dd EE HH:mm")
        } catch (e: Exception) {
            // Any formatting failure is logged and also yields an empty string.
            e.printStackTrace()
            ""
        }
    }

    /**
     * For example, adaptWeek "12" gives "孕12周".
     */
    fun weekStr(): String = "孕${adaptWeek}周"

    data class Info(var content: String = "", var orderNum: Int = 0, var title: String = "")
}
