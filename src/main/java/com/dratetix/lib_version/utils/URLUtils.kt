package com.dratetix.lib_version.utils

object URLUtils {
    fun isHttpUrl(url: String?): Boolean {
        // The length check stops substring from throwing on short input.
        return url != null && url.length > 6 && url.substring(0, 7)
            .startsWith("http://", ignoreCase = true)
    }

    fun isHttpsUrl(url: String?): Boolean {
        return url != null && url.length > 7 && url.substring(0, 8)
            .startsWith("https://", ignoreCase = true)
    }

    fun isNetworkUrl(url: String?): Boolean {
        return url != null && url.length != 0 && (isHttpUrl(url) || isHttpsUrl(url))
    }
}
