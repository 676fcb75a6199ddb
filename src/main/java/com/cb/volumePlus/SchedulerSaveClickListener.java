/*
 * Writes the edited schedule under keys formed as "S" + scheduleIndex + suffix, commits them and
 * closes the settings screen.
 */
package com.cb.volumePlus;

import android.preference.Preference;

final class SchedulerSaveClickListener implements
		Preference.OnPreferenceClickListener {

	private vSchedulerSetting owner;

	SchedulerSaveClickListener(vSchedulerSetting theOwner) {
		owner = theOwner;
	}

	public final boolean onPreferenceClick(Preference p) {
		// An end time of -1 is stored as 0.
		if (owner.endTime == -1)
			owner.endTime = 0;

		// 777 is the default for the read, so the preset number and icon are written only when no
		// preset count exists yet for this index. Later saves keep the values written first.
		int logged = owner.schedulePrefs.getInt("S" + owner.scheduleIndex
				+ "_numPreset", 777);
		if (logged == 777) {
			owner.scheduleEditor.putInt("S" + owner.scheduleIndex
					+ "_numPreset", owner.presetNumber);
			owner.scheduleEditor.putInt("S" + owner.scheduleIndex + "_icon",
					owner.presetIcon);
		}
		owner.scheduleEditor.putString(
				"S" + owner.scheduleIndex + "_name", owner.scheduleName);
		owner.scheduleEditor.putInt("S" + owner.scheduleIndex + "_day",
				owner.dayBits);
		owner.scheduleEditor.putInt("S" + owner.scheduleIndex + "_startTime",
				owner.startTime);
		owner.scheduleEditor.putInt("S" + owner.scheduleIndex + "_endTime",
				owner.endTime);

		owner.scheduleEditor.putBoolean("S" + owner.scheduleIndex + "_checked",
				true);
		// Type 0 raises the index only after every key is written, so item_count becomes the old
		// index plus one. For example, index 3 gives item_count 4.
		if (owner.scheduleType == 0) {
			++owner.scheduleIndex;
			owner.scheduleEditor.putInt("item_count", owner.scheduleIndex);
		}

		// commit writes synchronously, so the keys are stored before finish closes the activity.
		owner.scheduleEditor.commit();

		owner.finish();
		return false;
	}
}
