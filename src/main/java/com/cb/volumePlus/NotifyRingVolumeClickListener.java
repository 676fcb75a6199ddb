/*
 * On each click, writes the useRingPref checkbox state into the system setting
 * notifications_use_ring_volume as 1 or 0. Writing Settings.System values needs the app's
 * permission to modify system settings, and the click is then reported as unhandled.
 */
package com.cb.volumePlus;

import android.preference.Preference;
import android.provider.Settings;

final class NotifyRingVolumeClickListener implements android.preference.Preference.OnPreferenceClickListener {
	private editPrefs prefs;

	NotifyRingVolumeClickListener(editPrefs prefs) {
		super();
		this.prefs = prefs;
		return;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		AudioHelper helper = this.prefs.settingsHelper;
		boolean enabled = this.prefs.useRingPref.isChecked();
		Settings.System.putInt(helper.context.getContentResolver(), "notifications_use_ring_volume", enabled?1:0);
		return false;
	}
}
