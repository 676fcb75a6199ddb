/*
 * Stores the mode picked for one schedule entry in PrefSchedule, then finishes the dialog activity
 * with result 0.
 */
package com.cb.volumePlus;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class ScheduleModeChoiceListener implements DialogInterface.OnClickListener {
	private vDialog scheduleDialog;
	private final int position;
	
	ScheduleModeChoiceListener(vDialog dialog, int itemPosition) {
		scheduleDialog = dialog;
		position = itemPosition;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		vDialog vDialog = scheduleDialog;
		final int position = this.position;
		SharedPreferences prefs = vDialog.getSharedPreferences("PrefSchedule", 0);
		SharedPreferences.Editor editor = prefs.edit();
		// Each list index maps to one value written to both _numPreset and _icon: 0 gives -3, 1
		// gives -2, 2 gives -1. Any other index writes nothing, but commit and finish still run.
		switch (which) {
			case 0:
				editor.putInt("S" + position + "_numPreset", -3);
				editor.putInt("S" + position + "_icon", -3);
				break;
			case 1:
				editor.putInt("S" + position + "_numPreset", -2);
				editor.putInt("S" + position + "_icon", -2);
				break;
			case 2:
				editor.putInt("S" + position + "_numPreset", -1);
				editor.putInt("S" + position + "_icon", -1);
				break;
		}
		editor.commit();
		
        scheduleDialog.setResult(0);
        scheduleDialog.finish();
	}
}
