package com.obleria.domain.launcher;

public class DomainLauncher {

	/**
	 * Told when the server domain or the sign is switched.
	 */
	public interface SettingChangeCallback {
		void onDomainChanged(String newDomain);

		void onSignChanged(String newSign);
	}
}
