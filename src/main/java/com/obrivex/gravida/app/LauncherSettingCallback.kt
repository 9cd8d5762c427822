/*
 * Reacts to DomainLauncher setting changes: a new domain URL becomes NetManager's base URL, while
 * sign changes do nothing.
 */
package com.obrivex.gravida.app

import com.obleria.domain.launcher.DomainLauncher
import com.obrivex.gravida.net.NetManager

/**

 * 服务器切换后回调
 */

class LauncherSettingCallback : DomainLauncher.SettingChangeCallback {
    override fun onSignChanged(url: String?) {

    }

    override fun onDomainChanged(url: String?) {
        NetManager.setBaseUrl(url.toString())
    }
}
