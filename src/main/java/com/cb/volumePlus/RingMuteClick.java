package com.cb.volumePlus;

import android.view.View;

/**
 * Lowers the ring stream one step, in normal ringer mode only.
 */
final class RingMuteClick implements View.OnClickListener {

	private main owner;

	RingMuteClick(main theOwner) {
		owner = theOwner;
	}

	public final void onClick(View v) {
		// Outside normal ringer mode the click does nothing.
		if (owner.volumeController.audioManager.getRingerMode() == owner.modeNormal) {
			owner.volumeController.decreaseVolume(owner.ringStream);
			owner.updateVolumeLabel(owner.ringStream);
			owner.refreshUi();
		}
	}
}
