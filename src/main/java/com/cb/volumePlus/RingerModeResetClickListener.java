package com.cb.volumePlus;

import android.view.View;

/**
 * Resets the normal-mode stream.
 */
final class RingerModeResetClickListener implements View.OnClickListener {

	private main owner;

	RingerModeResetClickListener(main theOwner) {
		owner = theOwner;
	}

	public final void onClick(View v) {
		// Outside normal ringer mode the click does nothing.
		if (owner.volumeHelper.audioManager.getRingerMode() == owner.ringerModeNormal) {
			owner.volumeHelper.resetStream(owner.normalModeStream);
			owner.syncSeekBar(owner.normalModeStream);
			owner.refreshView();
		}
	}
}
