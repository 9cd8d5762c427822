/*
 * Defines the contract through which record-detail fragments return their collected form data, and
 * the exception type that collectParams declares it may throw.
 */
package com.obrivex.gravida.ui.record.details.fragment

import com.obrivex.gravida.entity.RQRecordParam

/**
 * 孕记录单的Fragment抽取接口，用于收集数据
 */
interface RecordDetailsIm {

    class RecordNullPointerException : RuntimeException {
        constructor() : super()
        constructor(message: String) : super(message)
    }

    /**
     * 收集数据
     */
    @Throws(RecordNullPointerException::class)
    fun collectParams(): RQRecordParam.AllRecordParam
}
