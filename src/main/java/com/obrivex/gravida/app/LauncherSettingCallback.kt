package com.obrivex.gravida.app

import com.obleria.domain.launcher.DomainLauncher
import com.obrivex.gravida.net.NetManager

/**

 * 服务器切换后回调
 */

class LauncherSettingCallback : DomainLauncher.SettingChangeCallback {
    override fun o(url: String?) {

    }

    override fun h(url: String?) {
        // A null url becomes the text "null" through toString().
        NetManager.setBaseUrl(url.toString())
    }
}
