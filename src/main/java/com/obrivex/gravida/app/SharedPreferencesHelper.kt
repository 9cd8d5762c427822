/*
 * Reads and clears app values kept in the SharedPrefUtil store named GRAVIDA. Each member reopens
 * that store on every call and works on one key. removeAll chains the single-key removals so
 * callers can wipe them all in one call.
 */
package com.obrivex.gravida.app

import com.obrivex.gravida.utils.SharedPrefUtil

/**

 * SharedPreferences  工具
 */

object SharedPreferencesHelper {
    private const val KEY_GRAVIDA = "GRAVIDA"
    /**
     * Shared by the percent getter and removePercent so both address the same entry.
     */
    private const val KEY_PERCENT = "percent"

    /**
     *百分比
     */
    val percent: String
        get() = SharedPrefUtil.open(KEY_GRAVIDA).getString(KEY_PERCENT)

    fun setHomeGuide(shown: Boolean) = SharedPrefUtil.open(KEY_GRAVIDA).putBoolean("homeGuide6", shown)

    /**
     * 用户状态
     */
    val userStatus: Int
        get() = SharedPrefUtil.open(KEY_GRAVIDA).getInt("userStatus", -2)

    fun removeAccount() {
        SharedPrefUtil.open(KEY_GRAVIDA).remove("account")
    }

    fun removeMensesCycle() {
        SharedPrefUtil.open(KEY_GRAVIDA).remove("mensesCycle")
    }


    /**

     * 清空以上所有

     */
    fun removeAll() {
        // Clears percent, token, user status, menses cycle, menses duration and account, but
        // leaves the homeGuide6 flag written by setHomeGuide untouched.
        removePercent()
        removeToken()
        removeUserStatus()
        removeMensesCycle()
        removeMensesDuration()
        removeAccount()

    }

    fun removeMensesDuration() {
        SharedPrefUtil.open(KEY_GRAVIDA).remove("mensesDuration")
    }

    /**
     *百分比
     */
    fun removePercent() {
        SharedPrefUtil.open(KEY_GRAVIDA).remove(KEY_PERCENT)
    }

    /**
     * 移除 token
     */
    fun removeToken() {
        SharedPrefUtil.open(KEY_GRAVIDA).remove("token")
    }

    /**
     * 用户状态
     */

    fun removeUserStatus() {
        SharedPrefUtil.open(KEY_GRAVIDA).remove("userStatus")
    }

}
