package com.cb.volumePlus;

import android.view.View;

/**
 * Raises the alarm stream one step, updates its label, then redraws the whole view.
 */
final class AlarmPlusClick implements View.OnClickListener {

	private main owner;

	AlarmPlusClick(main theOwner) {
		owner = theOwner;
	}

	public final void onClick(View v) {
		owner.volumeController.increaseVolume(owner.alarmStream);
		owner.updateVolumeLabel(owner.alarmStream);
		owner.refreshUi();
	}
}
