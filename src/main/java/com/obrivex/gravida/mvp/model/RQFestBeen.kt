/*
 * Request body with one app version string, which has a default when the caller omits it.
 */
package com.obrivex.gravida.mvp.model

data class RQFestBeen(val appVersion: String = "1.0.1a")
