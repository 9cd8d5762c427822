/*
 * Reads a text file from the app's assets into one string. The read is wrapped in an RxJava
 * Observable, so it runs again on each subscription, on whatever scheduler the caller picks.
 */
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
                // use closes the reader and the underlying asset stream even when open or readLine
                // throws.
                BufferedReader(InputStreamReader(assetManager.open(fileName))).use { bufferedReader ->
                    var line: String?
                    while (bufferedReader.readLine().also { line = it } != null) {
                        // readLine strips line terminators, so an asset holding "a\nb" yields
                        // "ab".
                        stringBuilder.append(line)
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                emitter.onError(e)
                return@create
            }
            // After an IOException onError is signalled; otherwise the text is emitted and the
            // stream completes.
            emitter.onNext(stringBuilder.toString())
            emitter.onComplete()
        }
    }
}
