/*
 * On the dialog button, sets the schedule end time to the fixed value 7777 and shows it in the end
 * preference summary through timeText.
 */
package com.cb.volumePlus;

import android.content.DialogInterface;

final class ClearTimeClickListener implements DialogInterface.OnClickListener {

	private vSchedulerSetting owner;

	ClearTimeClickListener(vSchedulerSetting theOwner) {
		owner = theOwner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.endTime = 7777;
		owner.endPref.setSummary(owner.timeText(owner.endTime));
	}
}
