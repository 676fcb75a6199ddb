/*
 * Opens the owner's time picker with true, the start-time counterpart of the end listener's false,
 * and sets the saved flag.
 */
package com.cb.volumePlus;

import android.preference.Preference;

final class StartTimeClickListener implements
		Preference.OnPreferenceClickListener {

	private vSchedulerSetting owner;

	StartTimeClickListener(vSchedulerSetting theOwner) {
		owner = theOwner;
	}

	public final boolean onPreferenceClick(Preference p) {
		owner.showTimePicker(true);
		owner.saved = true;
		return false;
	}
}
