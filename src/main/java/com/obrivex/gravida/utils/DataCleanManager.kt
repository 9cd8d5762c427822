/*
 * Measures and empties the app's cache directories: the internal cache dir and, only while
 * external storage reports MEDIA_MOUNTED, the external cache dir. getCacheSize sums file lengths
 * recursively and passes the total to formatSize, and clearCache removes both trees recursively.
 */
package com.obrivex.gravida.utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal

/**
 * 应用缓存计算与清理工具
 */
object DataCleanManager {
    // 清除应用缓存
    fun clearCache(context: Context) {
        // The cache directory itself is deleted too, after its contents, because deleteFile ends
        // with file.delete().
        val file = context.cacheDir
        deleteFile(file)
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            val filesDir = context.externalCacheDir
            deleteFile(filesDir!!)
        }
    }
    // 获取应用缓存大小
    fun getCacheSize(context: Context): String {
        var size = 0L
        val file = context.cacheDir
        size += getFileSize(file)
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            val filesDir = context.externalCacheDir
            size += getFileSize(filesDir!!)
        }
        return formatSize(size.toDouble())
    }

    // 将字节数格式化为带单位的字符串
    fun formatSize(size: Double): String {
        // Units step by 1024, and anything below 1 KB prints "0K". For example, 1536 bytes is 1.5
        // KB and prints "1.50K", rounded half up to two decimals.
        val kiloByte = size / 1024
        if (kiloByte < 1) {
            return "0K"
        }
        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            val result = BigDecimal(kiloByte.toString())
            return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K"
        }
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            val result = BigDecimal(megaByte.toString())
            return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M"
        }
        val teraBytes = gigaByte / 1024
        return if (teraBytes < 1) {
            val result = BigDecimal(gigaByte.toString())
            result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
        } else {
            val result = BigDecimal(teraBytes)
            result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB"
        }
    }

    /**
     * Deletes children depth first and stops at the first failure, returning false and leaving the
     * parent and any later siblings in place.
     */
    private fun deleteFile(file: File): Boolean {
        if (file.isDirectory) {
            for (f in file.listFiles()) {
                val success = deleteFile(f)
                if (!success) {
                    return false
                }
            }
        }
        return file.delete()
    }

    // 获取指定目录内所有文件大小
    fun getFileSize(file: File): Long {
        // Only regular file lengths are counted, and directories add their contents. Any exception
        // is printed and the partial sum reached so far is returned.
        var size = 0L
        try {
            for (f in file.listFiles()) {
                size += if (f.isDirectory) {
                    getFileSize(f)
                } else {
                    f.length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }
}
