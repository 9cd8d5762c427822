package com.dratetix.lib_tools

import android.content.Context

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * 从Assets读取文件内容至字符串
 */
object AssetsUtil {

    fun getJsonStr(fileName: String, context: Context): Observable<String> {
        return Observable.create { emitter: ObservableEmitter<String> ->
            val stringBuilder = StringBuilder()
            try {
                val assetManager = context.applicationContext.assets
                val bufferedReader = BufferedReader(InputStreamReader(assetManager.open(fileName)))
                var line: String?
                while (bufferedReader.readLine().also { line = it } != null) {
                    // readLine strips line breaks, so lines are joined with no separator.
                    stringBuilder.append(line)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // After an IOException the partial or empty text is still emitted; onComplete is never
            // signalled.
            emitter.onNext(stringBuilder.toString())
        }
    }
}
