/*
 * Base for record detail fragments: reads the record passed under "params" and hands it back from
 * collectParams.
 */
package com.obrivex.gravida.ui.record.details.fragment

import com.dratetix.lib_tools.TimeUtils
import com.obrivex.gravida.base.baseui.basefragment.BaseFragment
import com.obrivex.gravida.entity.RQRecordParam

abstract class BaseRecordDetailsFragment : BaseFragment(), RecordDetailsIm {

    /**
     * Read once, so collectParams always returns this same instance, or a new empty record if none
     * was passed.
     */
    val params by lazy {
        arguments?.getParcelable<RQRecordParam.AllRecordParam>("params") ?: RQRecordParam.AllRecordParam()
    }

    @Throws(RecordDetailsIm.RecordNullPointerException::class)
    override fun collectParams() = params

    /**
     * Returns null for null input or an unparsable value: "abc" throws on toLong, is caught and
     * gives null.
     */
    fun formatTime(s: String?): String? {
        if (s == null) return null

        var time: String? = null
        try {
            time = TimeUtils.formatMillis(s.toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return time
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
