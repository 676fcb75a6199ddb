/*
 * Parses the chosen value as a URI, passes it to settingsHelper.setSoundUri with index 1, and
 * shows getSoundTitle(1) as the ringPref summary. Returning false keeps the preference from saving
 * the raw value.
 */
package com.cb.volumePlus;

import android.net.Uri;
import android.preference.Preference;

final class RingtoneChangeListener implements android.preference.Preference.OnPreferenceChangeListener {
	private editPrefs prefs;

	RingtoneChangeListener(editPrefs prefs) {
		super();
		this.prefs = prefs;
		return;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		editPrefs parent = this.prefs;
		if (newValue.toString() != "") {
			parent.settingsHelper.setSoundUri(1, Uri.parse(newValue.toString()));
			parent.ringPref.setSummary(parent.settingsHelper.getSoundTitle(1));
		}
		return false;
	}
}
