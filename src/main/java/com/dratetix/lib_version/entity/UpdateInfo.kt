/*
 * Holds the fields of an app update record, each with a default so it can be built with no
 * arguments; flags such as asForce and asAutoInstall are stored as Int values.
 */
package com.dratetix.lib_version.entity

data class UpdateInfo(
    var appName: String = "",
    var appSize: String = "",
    var asAutoInstall: Int = 0,
    var asForce: Int = 0,
    var asFuture: Int = 0,
    var content: String = "",
    var createdTime: String = "",
    var createdUser: String = "",
    var deviceType: Int = 0,
    var downloadUrl: String = "",
    var id: String = "0",
    var pushTime: String = "",
    var status: Int = 0,
    var title: String = "",
    var updatedTime: String = "",
    var updatedUser: String = "",
    var version: Int = 0,
    var versionName: String = ""
)
