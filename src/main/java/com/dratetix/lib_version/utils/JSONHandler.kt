/*
 * Turns an update-check response stream into an UpdateInfo. The whole stream is read into memory,
 * decoded as UTF-8 and parsed as JSON, and each known key under the "result" object is copied into
 * its field when present. Keys missing from the response leave UpdateInfo's defaults untouched,
 * and a response with no "result" object yields an UpdateInfo with nothing set. Malformed JSON or
 * an unconvertible value type throws, which @Throws passes on to the caller.
 */
package com.dratetix.lib_version.utils

import com.dratetix.lib_version.entity.UpdateInfo

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.util.regex.Pattern

import org.json.JSONObject

object JSONHandler {
    @Throws(Exception::class)
    fun parseUpdateInfo(ins: InputStream?): UpdateInfo? {
        // A null stream, which HttpRequest.openStream returns on any failure, gives null here
        // rather than an exception.
        if (ins == null) {
            return null
        }
        // read to ByteArrayOutputStream
        val os = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var length: Int
        // Copies in 1024-byte chunks until read returns -1 at end of stream; the stream is closed
        // afterwards, so callers must not reuse it.
        while ((ins.read(buffer).also { length = it }) != -1) {
            os.write(buffer, 0, length)
        }
        ins.close()
        os.close()
        val buf = os.toByteArray()
        val encode = "utf8"
        val json: String
        // Decoding waits until all bytes are collected, so a multi-byte UTF-8 character split
        // across two chunks still decodes correctly.
        json = String(buf, charset(encode))
        ins.close()
        val updateInfo = UpdateInfo()

        val jsonObject = JSONObject(json)
        if (jsonObject.has("result")) {
            val result = jsonObject.getJSONObject("result")

            if (result.has("appName")) {
                updateInfo.appName = result.getString("appName")
            }

            if (result.has("appSize")) {
                updateInfo.appSize = result.getString("appSize")
            }

            if (result.has("asAutoInstall")) {
                // getInt also converts numeric strings such as "1"; a non-numeric value throws a
                // JSONException and aborts the whole parse.
                updateInfo.asAutoInstall = result.getInt("asAutoInstall")
            }

            if (result.has("asForce")) {
                updateInfo.asForce = result.getInt("asForce")
            }

            if (result.has("asFuture")) {
                updateInfo.asFuture = result.getInt("asFuture")
            }

            if (result.has("content")) {
                var content = result.getString("content")
                if (content != null) {
                    // Tabs and raw line breaks are stripped first so that only <br> tags decide
                    // where lines break; for example "a\n<br/>b" becomes "a<br/>b" and then
                    // "a\nb".
                    content = Pattern.compile("\\t|\r|\n").matcher(content).replaceAll("")
                } else {
                    content = ""
                }
                // Matches <br>, <br/> and <br /> with any whitespace before the optional slash.
                content = content.replace("<br\\s*/?>".toRegex(), "\n")
                updateInfo.content = content
            }

            if (result.has("createdTime")) {
                updateInfo.createdTime = result.getString("createdTime")
            }

            if (result.has("createdUser")) {
                updateInfo.createdUser = result.getString("createdUser")
            }

            if (result.has("deviceType")) {
                updateInfo.deviceType = result.getInt("deviceType")
            }

            if (result.has("downloadUrl")) {
                updateInfo.downloadUrl = result.getString("downloadUrl")
            }

            if (result.has("id")) {
                updateInfo.id = result.getString("id")
            }

            if (result.has("pushTime")) {
                updateInfo.pushTime = result.getString("pushTime")
            }

            if (result.has("status")) {
                updateInfo.status = result.getInt("status")
            }

            if (result.has("title")) {
                updateInfo.title = result.getString("title")
            }

            if (result.has("updatedTime")) {
                updateInfo.updatedTime = result.getString("updatedTime")
            }

            if (result.has("updatedUser")) {
                updateInfo.updatedUser = result.getString("updatedUser")
            }

            if (result.has("version")) {
                updateInfo.version = result.getInt("version")
            }

            if (result.has("versionName")) {
                updateInfo.versionName = result.getString("versionName")
            }
        }

        return updateInfo
    }
}
