package com.cb.volumePlus;

import android.view.View;

/**
 * Lowers the system stream one step, in normal ringer mode only.
 */
final class SystemMuteClick implements View.OnClickListener {

	private main owner;

	SystemMuteClick(main theOwner) {
		owner = theOwner;
	}

	public final void onClick(View v) {
		// Outside normal ringer mode the click does nothing.
		if (owner.volumeController.audioManager.getRingerMode() == owner.modeNormal) {
			owner.volumeController.decreaseVolume(owner.systemStream);
			owner.updateVolumeLabel(owner.systemStream);
			owner.refreshUi();
		}
	}
}
