/*
 * Copies a newly entered schedule name into vSchedulerSetting and shows it as the name field's
 * summary.
 */
package com.cb.volumePlus;

import android.preference.Preference;

final class SchedulerPrefChangeListener implements Preference.OnPreferenceChangeListener {
	private vSchedulerSetting schedulerSetting;
	
	SchedulerPrefChangeListener(vSchedulerSetting setting) {
		schedulerSetting = setting;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		schedulerSetting.scheduleName = newValue.toString();
		schedulerSetting.nameField.setSummary(schedulerSetting.scheduleName);
		// Returning false keeps the preference from storing the value itself; only the fields set
		// above hold it.
		return false;
	}
}
