/*
 * Stores a picked time as hour * 100 + minute in the start or end field chosen at construction,
 * and shows it through timeText. For example, 14:05 gives 1405.
 */
package com.cb.volumePlus;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class SchedulerTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	private vSchedulerSetting owner;
	private final boolean isStart;
	
	SchedulerTimeSetListener(vSchedulerSetting theOwner, boolean theStart) {
		owner = theOwner;
		isStart = theStart;
	}
	
	public final void onTimeSet(TimePicker tp, int hour, int min) {
		// isStart is fixed per instance, so the start and end pickers each need their own
		// listener.
		if (isStart) {
			owner.startTime = hour * 100 + min;
			owner.startPref.setSummary(owner.timeText(owner.startTime));
		} else {
			owner.endTime = hour * 100 + min;
			owner.endPref.setSummary(owner.timeText(owner.endTime));
		}
	}
}
