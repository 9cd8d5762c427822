/*
 * Reacts to domain setting changes by pointing NetManager's base URL at the new domain, and
 * ignores signature changes.
 */
package com.obrivex.gravida.app

import com.obleria.domain.launcher.DomainLauncher
import com.obrivex.gravida.net.NetManager

class GravidaAppInitLauncher1: DomainLauncher.SettingChangeCallback {
    override fun onDomainChanged(newDomain: String?) {
        NetManager.setBaseUrl(newDomain.toString())
    }

    override fun onSignChanged(newSign: String?) {
    }
}
