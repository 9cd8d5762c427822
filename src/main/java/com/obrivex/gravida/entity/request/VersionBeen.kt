/*
 * Holds integer asForce, asFuture and version values that default to zero, with a version name,
 * title, content, download URL and two times that are strings defaulting to empty.
 */
package com.obrivex.gravida.entity.request

data class VersionBeen(
    var asForce: Int = 0,
    var asFuture: Int = 0,
    var content: String = "",
    var downloadUrl: String = "",
    var pushTime: String = "",
    var title: String = "",
    var updatedTime: String = "",
    var version: Int = 0,
    var versionName: String = "",
)
