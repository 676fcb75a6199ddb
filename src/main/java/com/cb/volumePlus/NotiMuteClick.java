package com.cb.volumePlus;

import android.view.View;

/**
 * Lowers the notification stream one step, in normal ringer mode only.
 */
final class NotiMuteClick implements View.OnClickListener {

	private main owner;

	NotiMuteClick(main theOwner) {
		owner = theOwner;
	}

	public final void onClick(View v) {
		// Outside normal ringer mode the click does nothing.
		if (owner.volumeController.audioManager.getRingerMode() == owner.modeNormal) {
			owner.volumeController.decreaseVolume(owner.notiStream);
			owner.updateVolumeLabel(owner.notiStream);
			owner.refreshUi();
		}
	}
}
