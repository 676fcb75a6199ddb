/*
 * Each time the preference is clicked, copies the soundEffectsPref checkbox state into the system
 * setting sound_effects_enabled as 1 or 0. The write needs the app's permission to modify system
 * settings, and the listener returns false.
 */
package com.cb.volumePlus;

import android.preference.Preference;
import android.provider.Settings;

final class SoundEffectsClickListener implements android.preference.Preference.OnPreferenceClickListener {
	private editPrefs prefs;

	SoundEffectsClickListener(editPrefs prefs) {
		super();
		this.prefs = prefs;
		return;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		AudioHelper helper = this.prefs.settingsHelper;
		boolean enabled = this.prefs.soundEffectsPref.isChecked();
		Settings.System.putInt(helper.context.getContentResolver(), "sound_effects_enabled", enabled?1:0);
		return false;
	}
}
