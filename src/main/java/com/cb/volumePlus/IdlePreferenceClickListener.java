/*
 * Preference click listener that does nothing beyond returning false, so the framework treats the
 * click as not handled.
 */
package com.cb.volumePlus;

import android.preference.Preference;

final class IdlePreferenceClickListener implements android.preference.Preference.OnPreferenceClickListener {
	private editPrefs prefs;

	IdlePreferenceClickListener(editPrefs prefs) {
		super();
		this.prefs = prefs;
		return;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		return false;
	}
}
