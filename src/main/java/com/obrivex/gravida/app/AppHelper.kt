/*
 * Validates the menses fields of an RQExtraInfo, returning the first missing field's prompt, or
 * null when every field is filled.
 */
package com.obrivex.gravida.app

import android.text.TextUtils

import com.obrivex.gravida.entity.request.RQExtraInfo

/**

 * APP 工具类

 */

object AppHelper {
    //验证月经相关
    fun validateMensesInfo(info: RQExtraInfo, hide: Boolean = true): String? {

        //未填写上次月经开始日，且未关闭此项要求
        if (hide && TextUtils.isEmpty(info.lastMenses)) {
            // With hide false this check is skipped, so only duration and cycle stay required.
            return "请选择末次月经开始日期"
        }
        //持续天数未填写
        if (info.mensesDuration == null) {
            return "请选择经期持续天数"
        }
        //月经周期未填写
        if (info.mensesCycle == null) {
            return "请选择月经周期"
        }
        return null
    }
}
