/*
 * Logs every HTTP request and response that passes through an OkHttp chain to Android's error log.
 * intercept copies the request body and parses the URL query through parseQueryParams and
 * getQuery. It logs the method, URL, query pairs, headers and body, with the uetk header value
 * masked. It then proceeds with the chain and times the call. The response body is read from a
 * cloned buffer so the caller can still consume it, and long bodies are split across several
 * 3000-character log lines.
 */
package com.obrivex.gravida.net.interceptor

import android.text.TextUtils
import android.util.Log
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException
import java.util.concurrent.TimeUnit

class LoggingInterceptor : Interceptor {
    val TAG: String = "LoggingInterceptor"
    /**
     * Used as the default whenever a body declares no content type or no charset.
     */
    val charset = Charset.forName("UTF-8")
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        //获取Post方式时请求报文中的参数
        var requestparams: String? = null
        val requestBody = request.body()
        requestBody?.let {
            val buffer = Buffer()
            // writeTo copies the body into a local buffer only; the request object passed to
            // proceed is not changed.
            requestBody.writeTo(buffer)

            //默认的编码格式为UTF-8
            var rcharset = charset
            val requestType = requestBody.contentType()
            if (requestType != null) {
                // charset(charset) returns the charset declared in the content type, or UTF-8 when
                // none is declared.
                rcharset = requestType.charset(charset)
            }
            requestparams = buffer.readString(rcharset)
        }
        val paramters = parseQueryParams(request.url().toString())

        var url = ""
        // Each pair becomes "key:value\n", so ?a=1&b=2 logs as "a:1\nb:2\n".
        for (key in paramters.keys) {
            url = url + key + ":" + paramters.get(key) + "\n"
        }

        Log.e(TAG, "发送请求 >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>\n【method】：%s\n【url】：%s\n【get参数】：\n%s【headers】:\n%s【body】：%s".format(
                request.method(),
                request.url(),
                url,
                maskHeaders(request.headers()),
                requestparams
        ))
        // Elapsed nanoseconds are truncated to whole milliseconds, so 2,500,000 ns is logged as 2.
        var startTime: Long = System.nanoTime()
        val response = chain.proceed(request)
        var endTime: Long = System.nanoTime()
        val deltaTime = TimeUnit.NANOSECONDS.toMillis(endTime - startTime)
        val responseBody = response.body()
        //获取响应内容
        var tempResponse: String? = null
        responseBody?.let {
            var source = responseBody.source()
            // Requesting Long.MAX_VALUE bytes makes the source buffer the entire body before it is
            // read.
            source.request(java.lang.Long.MAX_VALUE)
            var buffer = source.buffer()

            //默认UTF-8编码
            var rcharset = charset
            var contentType = responseBody.contentType()
            if (contentType != null) {
                // If the declared charset is unsupported, the exception is printed and decoding
                // stays on UTF-8.
                try {
                    rcharset = contentType.charset(charset)
                } catch (e: UnsupportedCharsetException) {
                    e.printStackTrace()
                }
            }

            // Reading from a clone leaves the source buffer untouched, so code downstream still
            // receives the full body.
            tempResponse = buffer.clone().readString(rcharset)

        }

        var list = mutableListOf<String>()
        tempResponse?.let {
            var length = it.length
            var logLength: Int = 3000
            var tempstatue: String? = it
            // A 7000-character body becomes chunks of 3000, 3000 and 1000; the last partial chunk
            // is added after the loop.
            if (length > logLength) {
                while (tempstatue!!.length > logLength) {
                    var logContent: String = tempstatue.substring(0, logLength)
                    list.add(logContent)
                    tempstatue = tempstatue.substring(logLength)
                }
                list.add(tempstatue)
            } else {
                list.add(it)
            }
        }

        // Only the first chunk goes into this summary line; the remaining chunks are logged one
        // per line below it.
        Log.e(TAG, "收到响应 %s %ss <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<\n【msg】：%s\n【请求url】：%s\n【请求body】：%s\n【响应body】：\n%s".format(
                response.code(),
                deltaTime,
                response.message(),
                response.request().url(),
                requestparams, list.get(0)))

        for (index in 1 until list.size) {
            Log.e(TAG, list.get(index))
        }

        return response
    }

    /**
     * 解析请求服务器的请求参数
     */
    fun parseQueryParams(param: String): Map<String, String> {
        // For "a=1&b&c=2=3" the result is {a=1, b="", c=2}, since only the first two "=" pieces
        // are kept. A repeated key keeps its last value, and a URL with no query gives an empty
        // map.
        val map = mutableMapOf<String, String>()
        val query = getQuery(param)
        if (TextUtils.isEmpty(query)) return map
        // dropLastWhile discards trailing empty pieces, so "a=1&" yields only "a=1".
        val param_array = query.split("[&]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (item in param_array) {
            var item_array = item.split("[=]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (item_array.size > 1) {
                map.put(item_array[0], item_array[1])
            } else if (item_array.isNotEmpty()) {
                map.put(item_array.get(0), "")
            }
        }
        return map
    }

    private fun maskHeaders(headers: Headers): Headers {
        // The request keeps its real headers; only a copy with the value replaced by "***" is
        // returned for logging.
        if (headers.get("uetk") == null) return headers
        return headers.newBuilder().set("uetk", "***").build()
    }

    /**
     * 返回？后的参数
     */
    fun getQuery(url: String): String {
        // Splits at the first "?" only, so "x?a=1?b" returns "a=1?b".
        var start = url.indexOf("?")
        if (start >= 0) {
            return url.substring(start + 1)
        } else {
            return ""
        }
    }


}
