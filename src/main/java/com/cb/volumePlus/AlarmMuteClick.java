package com.cb.volumePlus;

import android.view.View;

/**
 * Lowers the alarm stream one step, updates its label, then redraws the whole view.
 */
final class AlarmMuteClick implements View.OnClickListener {

	private main owner;

	AlarmMuteClick(main theOwner) {
		owner = theOwner;
	}

	public final void onClick(View v) {
		owner.volumeController.decreaseVolume(owner.alarmStream);
		owner.updateVolumeLabel(owner.alarmStream);
		owner.refreshUi();
	}
}
