/*
 * Opens the owner's time picker with false, where the start-time listener passes true, and records
 * that the end picker was opened.
 */
package com.cb.volumePlus;

import android.preference.Preference;

final class EndTimeClickListener implements
		Preference.OnPreferenceClickListener {

	private vSchedulerSetting owner;

	EndTimeClickListener(vSchedulerSetting theOwner) {
		owner = theOwner;
	}

	public final boolean onPreferenceClick(Preference p) {
		owner.showTimePicker(false);
		owner.endPickerOpened = true;
		return false;
	}
}
