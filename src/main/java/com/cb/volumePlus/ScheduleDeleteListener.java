/*
 * Deletes one schedule entry from the PrefSchedule store when the delete dialog's OK button is
 * pressed. Entries live under keys S<index>_<field>, with item_count giving how many exist; each
 * entry after the removed one moves down one slot, the last slot's keys are removed and the count
 * drops by one. The dialog activity then finishes with result 0.
 */
package com.cb.volumePlus;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class ScheduleDeleteListener implements DialogInterface.OnClickListener {
	private vDialog scheduleDialog;
	private final int position;
	
	ScheduleDeleteListener(vDialog dialog, int itemPosition) {
		scheduleDialog = dialog;
		position = itemPosition;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		vDialog vDialog = scheduleDialog;
		final int position = this.position;

		SharedPreferences prefs = vDialog.getSharedPreferences("PrefSchedule", 0);
		SharedPreferences.Editor editor = prefs.edit();
		final int item_count = prefs.getInt("item_count", 0);
		final int remove_index = item_count - 1;

		// Example: with item_count 4 and position 1, slots 2 and 3 are copied into 1 and 2, then
		// slot 3's keys are removed.
		for (int i=position; i<remove_index; i++) {
			// Defaults apply only when a source key is absent: empty name, -1 for the ints, true
			// for checked.
			editor.putString("S" + i + "_name", prefs.getString("S" + (i+1) + "_name", ""));
			editor.putInt("S" + i + "_numPreset", prefs.getInt("S" + (i+1) + "_numPreset", -1));
			editor.putInt("S" + i + "_icon", prefs.getInt("S" + (i+1) + "_icon", -1));
			editor.putInt("S" + i + "_day", prefs.getInt("S" + (i+1) + "_day", -1));
			editor.putInt("S" + i + "_startTime", prefs.getInt("S" + (i+1) + "_startTime", -1));
			editor.putInt("S" + i + "_endTime", prefs.getInt("S" + (i+1) + "_endTime", -1));
			editor.putBoolean("S" + i + "_checked", prefs.getBoolean("S" + (i+1) + "_checked", true));
		}
		editor.remove("S" + remove_index + "_name");
		editor.remove("S" + remove_index + "_numPreset");
		editor.remove("S" + remove_index + "_icon");
		editor.remove("S" + remove_index + "_day");
		editor.remove("S" + remove_index + "_startTime");
		editor.remove("S" + remove_index + "_endTime");
		editor.remove("S" + remove_index + "_checked");
		editor.putInt("item_count", item_count - 1);
		// All shifts, removals and the new count are written in this single commit.
		editor.commit();
		
        scheduleDialog.setResult(0);
        scheduleDialog.finish();
	}
}
