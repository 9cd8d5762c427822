package com.dratetix.lib_base

import android.content.Context

/**
 * 当前应用的版本号
 */
val Context.versionCode: Int
    get() = packageManager.getPackageInfo(packageName, 0).versionCode

/**
 * 当前应用的版本名称
 */
val Context.versionName: String?
    get() = packageManager.getPackageInfo(packageName, 0).versionName
