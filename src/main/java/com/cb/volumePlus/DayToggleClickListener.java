/*
 * Keeps the schedule's day code in step with one day checkbox, then refreshes the day summary and
 * redraws the preference list.
 */
package com.cb.volumePlus;

import android.preference.Preference;

final class DayToggleClickListener implements Preference.OnPreferenceClickListener {

	private vSchedulerSetting owner;
	private final int index;
	
	DayToggleClickListener(vSchedulerSetting theOwner, int theIndex) {
		owner = theOwner;
		index = theIndex;
	}
	
	public final boolean onPreferenceClick(Preference p) {
		// Each index owns one decimal place worth 6E06 / 10^index. Index 0 adds or removes
		// 6000000, and index 2 adds or removes 60000.
		if (owner.dayPrefs[index].isChecked())
			owner.dayBits = (int)(owner.dayBits + 6E06 / Math.pow(10, index));
		else
			owner.dayBits = (int)(owner.dayBits - 6E06 / Math.pow(10, index));
		owner.dayPref.setSummary(owner.dayLabel(owner.dayBits));
		owner.getListView().invalidateViews();
		return false;
	}
}
