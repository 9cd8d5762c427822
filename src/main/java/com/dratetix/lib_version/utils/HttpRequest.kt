/*
 * Opens an HTTP connection to a URL, optionally sets one request header, and returns the response
 * body stream only for a 200 response. Any other status or an exception disconnects and gives
 * null.
 */
package com.dratetix.lib_version.utils

import android.util.Log

import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

object HttpRequest {
    fun openStream(url: String, header: String?, value: String?): InputStream? {
        var stream: InputStream? = null
        var conn: HttpURLConnection? = null
        try {
            val urlObj = URL(url)
            conn = urlObj.openConnection() as HttpURLConnection
            conn.connectTimeout = 180000
            conn.readTimeout = 180000
            if (header != null || value != null) {
                conn.setRequestProperty(header, value)
            }
            conn.connect()
            val code = conn.responseCode
            // On success the connection stays open, so the caller must read and close the returned
            // stream.
            if (code == HttpURLConnection.HTTP_OK) stream = conn.inputStream else conn.disconnect()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("HttpRequest", "Exception->" + e.message)
            conn?.disconnect()
            return null
        }
        return stream
    }
}
