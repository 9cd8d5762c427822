/*
 * Wraps a file path with a flag telling whether it is local, and exposes both through
 * MultipleFileIm.
 */
package com.obrivex.gravida.entity.response

import com.dratetix.lib_base.MultipleFileIm

/**
 * 检查文件
 */
data class InspectionFileBeen(
        var filePath: String,
        var asLocal: Boolean
) : MultipleFileIm {
    override fun getMultiplePath(): String {
        return filePath
    }

    override fun isLocal(): Boolean {
        return asLocal
    }


}
