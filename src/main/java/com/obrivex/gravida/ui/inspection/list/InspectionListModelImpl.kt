/*
 * Fetches the prenatal inspection list and changes it before it reaches the observer. Entries
 * whose date falls on or after today's local midnight are flagged asFuture. The same response
 * object is passed on, with its items changed in place.
 */
package com.obrivex.gravida.ui.inspection.list

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.InspectionBeen
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer
import java.util.ArrayList
import java.util.Calendar

class InspectionListModelImpl : BaseModelImpl<ApiService>(), InspectionListContract.Model {
    override val api: ApiService by lazy { NetManager.getInstance().create(ApiService::class.java) }
    override fun loadInspections(observer: Observer<NetBaseEntity<List<InspectionBeen>>>) {
        val observable = api.getPrenatalList().map {
            // Inspections dated from the start of today onward are marked as upcoming
            val calendar = Calendar.getInstance()
            // Zeroing the hour through the millisecond turns the current time into midnight today.
            // An entry at 00:00 today counts as upcoming, while one a millisecond earlier does
            // not.
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val result = ArrayList<InspectionBeen>()
            it.result?.let { list ->
                list.forEach { been ->
                    if (java.lang.Long.parseLong(been.prenatalDate) >= calendar.timeInMillis) {
                        result.add(been)
                    }
                }
                result.forEach { i -> i.asFuture = true }
            }

            // A null result list skips the flagging, and the response still goes through
            // unchanged.
            it
        }
        subscribe(observer, observable)
    }
}
