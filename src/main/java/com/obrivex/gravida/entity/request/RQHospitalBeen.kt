/*
 * Holds hospital search parameters and flattens them into a query map, where the paging fields are
 * always present, city and province appear only when set, and each filter with a non-empty key
 * adds its own entry.
 */
package com.obrivex.gravida.entity.request

import android.text.TextUtils
import com.obrivex.gravida.entity.response.HospitalFilterBeen

/**
description:hospital request bean
 */

data class RQHospitalBeen(
    val searchType: Int = 3,
    val size: Int = 20,
    var current: Int = 1,
    var province: String? = null,
    var city: String? = null,
    var filter: List<HospitalFilterBeen>? = null) {

    /**
     * Builds a fresh map on every read, so changes made to a returned map are not kept.
     */
    val paramsMap: MutableMap<String, Any>
        get() = mutableMapOf<String, Any>().apply {
            put("current", current)
            put("searchType", searchType)
            put("size", size)
            city?.let { put("city", it) }
            province?.let { put("province", it) }
            filter?.let { filters ->
                filters.forEach {
                    if (!TextUtils.isEmpty(it.key)) {
                        // A filter key such as "city" or "current" replaces the value put earlier,
                        // because filters are added last.
                        put(it.key, it.value)
                    }
                }
            }
        }
}
