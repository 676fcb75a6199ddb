/*
 * Launches vDialog with type 1 and the current schedule index as its position, then marks the
 * schedule settings as dirty.
 */
package com.cb.volumePlus;

import android.content.Intent;
import android.preference.Preference;

final class SchedulerPresetClickListener implements
		Preference.OnPreferenceClickListener {

	private vSchedulerSetting owner;

	SchedulerPresetClickListener(vSchedulerSetting theOwner) {
		owner = theOwner;
	}

	public final boolean onPreferenceClick(Preference p) {
		Intent i = new Intent(owner.getApplicationContext(), vDialog.class);
		i.putExtra("type", 1);
		i.putExtra("position", owner.scheduleIndex);
		owner.startActivity(i);

		// startActivity only queues the launch, so dirty is already set before the dialog appears.
		owner.dirty = true;
		return false;
	}
}
