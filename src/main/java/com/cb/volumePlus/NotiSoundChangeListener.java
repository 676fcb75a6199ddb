/*
 * Parses the chosen value as a URI, passes it to settingsHelper.setSoundUri with index 2, and
 * shows getSoundTitle(2) as the notiPref summary. Returning false stops the preference from
 * storing the raw value itself.
 */
package com.cb.volumePlus;

import android.net.Uri;
import android.preference.Preference;

final class NotiSoundChangeListener implements android.preference.Preference.OnPreferenceChangeListener {
	private editPrefs prefs;

	NotiSoundChangeListener(editPrefs prefs) {
		super();
		this.prefs = prefs;
		return;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		editPrefs parent = this.prefs;
		if (newValue.toString() != "") {
			parent.settingsHelper.setSoundUri(2, Uri.parse(newValue.toString()));
			parent.notiPref.setSummary(parent.settingsHelper.getSoundTitle(2));
		}
		return false;
	}
}
