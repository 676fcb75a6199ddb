/*
 * Preference click listener whose handler takes no action and returns false, so the click is
 * reported as not handled.
 */
package com.cb.volumePlus;

import android.preference.Preference;

final class EmptyPreferenceClickListener implements android.preference.Preference.OnPreferenceClickListener {
	private editPrefs prefs;

	EmptyPreferenceClickListener(editPrefs prefs) {
		super();
		this.prefs = prefs;
		return;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		return false;
	}
}
