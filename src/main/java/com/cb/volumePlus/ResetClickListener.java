package com.cb.volumePlus;

import android.view.View;

/**
 * Raises the alarm stream one step, updates its label, then redraws the whole view.
 */
final class ResetClickListener implements View.OnClickListener {

	private main owner;

	ResetClickListener(main theOwner) {
		owner = theOwner;
	}

	public final void onClick(View v) {
		owner.volumeController.increaseVolume(owner.alarmStream);
		owner.updateVolumeLabel(owner.alarmStream);
		owner.refreshUi();
	}
}
